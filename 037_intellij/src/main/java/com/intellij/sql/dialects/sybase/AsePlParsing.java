/*
 * Parses the procedural statements of this SQL dialect: BEGIN blocks, IF and CASE, WHILE, GOTO,
 * DECLARE, EXEC calls, REMOVE JAVA, and CREATE PROCEDURE/FUNCTION headers with their bodies. Each
 * rule is a static method that takes the shared PsiBuilder and a nesting level, consumes tokens
 * and returns whether it matched. Rules open a marker with enter_section_ and close it with
 * exit_section_, so a failed attempt is rolled back, while a pinned (committed) one keeps its node
 * and records errors inside it. Statement lists go through opt_pl_statements_till, which hands
 * AseGeneratedParser's statement parser and a negated stop-token check to parseBlockBody, so
 * nested rules re-enter the shared statement rule. The only state shared between calls is the
 * builder's position and error state; each call passes level + 1 so recursion_guard_ can cut off
 * runaway nesting.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds no instance state: every rule is a static method over the given PsiBuilder, and the static
 * Parser fields only turn rules into callbacks for helpers such as comma_list, p_opt_list,
 * parseBlockBody and the recovery step of exit_section_.
 */
@SuppressWarnings({ "ALL" })
public class AsePlParsing {

  // BEGIN pl_statement_list_e END
  public static boolean block_statement(PsiBuilder builder, int level) {
    // The depth check comes first, then a cheap peek, so a token other than BEGIN fails without
    // opening a marker. The pin is on BEGIN: once it is read, the rule counts as matched even if
    // END is missing, and the gap becomes an error inside the BLOCK_STATEMENT node rather than a
    // rollback.
    if (!recursion_guard_(builder, level, "block_statement")) return false;
    if (!nextTokenIs(builder, ASE_BEGIN)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_BLOCK_STATEMENT, null);
    result = consumeToken(builder, ASE_BEGIN);
    pinned = result; // pin = 1
    // report_error_ leaves the body's result unchanged but records an error when it is false; the
    // body list itself stops before END or GO.
    result = result && report_error_(builder, pl_statement_list_e(builder, level + 1));
    // pinned is tested first and result last, so END is still consumed after a failed body; with
    // result first, && would skip END and leave it for an outer rule to trip over.
    result = pinned && consumeToken(builder, ASE_END) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning result || pinned tells the caller the construct is claimed: for BEGIN with no END,
    // result is false but pinned is true, so the caller stops trying other statement alternatives.
    return result || pinned;
  }

  // BREAK
  public static boolean break_statement(PsiBuilder builder, int level) {
    // A single token with no pin: it matches or the rule fails with nothing consumed. The plain
    // marker gets its type only on exit, here ASE_EXIT_STATEMENT.
    if (!recursion_guard_(builder, level, "break_statement")) return false;
    if (!nextTokenIs(builder, ASE_BREAK)) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_BREAK);
    exit_section_(builder, marker, ASE_EXIT_STATEMENT, result);
    return result;
  }

  // case_statement
  //   : CASE (case_when_then_clause+ | condition_expression case_when_then_clause+) [else_clause] END
  //   ;
  public static boolean case_statement(PsiBuilder builder, int level) {
    // Peeks and pins on CASE. After the pin, the WHEN part, the optional ELSE and END are each
    // still attempted in turn, so one missing piece does not stop the later ones from being read;
    // all errors stay inside the CASE_STATEMENT node.
    if (!recursion_guard_(builder, level, "case_statement")) return false;
    if (!nextTokenIs(builder, ASE_CASE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_CASE_STATEMENT, null);
    result = consumeToken(builder, ASE_CASE);
    pinned = result; // pin = 1
    result = result && report_error_(builder, case_statement_1(builder, level + 1));
    // case_statement_2 returns true whatever else_clause does, so report_error_ never records
    // anything for it; it still runs after a failed WHEN part because pinned is checked before
    // result.
    result = pinned && report_error_(builder, case_statement_2(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ASE_END) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // case_when_then_clause+ | condition_expression case_when_then_clause+
  private static boolean case_statement_1(PsiBuilder builder, int level) {
    // Chooses between the two CASE forms. The form that starts directly with WHEN is tried first;
    // case_when_then_clause peeks for WHEN, so that branch fails only when WHEN is not next, and
    // then an operand is read before the WHEN list, as in CASE @x WHEN 1 THEN. The plain marker
    // undoes any input from a failed attempt.
    if (!recursion_guard_(builder, level, "case_statement_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = case_statement_1_0(builder, level + 1);
    if (!result) result = case_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_0(PsiBuilder builder, int level) {
    // One-or-more loop: the first clause must match, then clauses repeat while they match.
    // empty_element_parsed_guard_ compares the position saved before each attempt and stops the
    // loop when a clause reports success without moving, which would otherwise loop forever.
    if (!recursion_guard_(builder, level, "case_statement_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = case_when_then_clause(builder, level + 1);
    while (result) {
      int pos = current_position_(builder);
      if (!case_when_then_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "case_statement_1_0", pos)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // condition_expression case_when_then_clause+
  private static boolean case_statement_1_1(PsiBuilder builder, int level) {
    // Pins on the operand: once an expression before the WHEN list parses, a missing WHEN list is
    // reported inside this section and the branch still returns true, so case_statement_1 keeps
    // the operand instead of rolling it back.
    if (!recursion_guard_(builder, level, "case_statement_1_1")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = condition_expression(builder, level + 1);
    pinned = result; // pin = 1
    result = result && case_statement_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_1_1(PsiBuilder builder, int level) {
    // Same loop shape as case_statement_1_0, with its own name for the empty-progress guard.
    if (!recursion_guard_(builder, level, "case_statement_1_1_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = case_when_then_clause(builder, level + 1);
    while (result) {
      int pos = current_position_(builder);
      if (!case_when_then_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "case_statement_1_1_1", pos)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [else_clause]
  private static boolean case_statement_2(PsiBuilder builder, int level) {
    // Optional part: returns true whatever else_clause does, so only the depth guard can make it
    // fail.
    if (!recursion_guard_(builder, level, "case_statement_2")) return false;
    else_clause(builder, level + 1);
    return true;
  }

  // WHEN value_expression, recovering with condition_expression_recover
  public static boolean case_when_clause(PsiBuilder builder, int level) {
    // Has no WHEN peek of its own; case_when_then_clause does that check before calling it. WHEN
    // is the pin, and the recovery parser lets exit_section_ skip tokens after the value until
    // THEN, WHEN, ELSE, END, PLAN, a semicolon or a statement start, so THEN is still found after
    // a malformed value.
    if (!recursion_guard_(builder, level, "case_when_clause")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_WHEN_CLAUSE, "<case when clause>");
    result = consumeToken(builder, ASE_WHEN);
    pinned = result; // pin = 1
    result = result && AseExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, condition_expression_recover_parser_);
    return result || pinned;
  }

  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder builder, int level) {
    // Peeking for WHEN before opening the CASE_WHEN_THEN_CLAUSE marker is what lets the WHEN loops
    // stop cleanly at ELSE or END. The pin is on the WHEN clause, so a missing THEN part is
    // reported here while the clause still counts and the loop can go on to the next WHEN.
    if (!recursion_guard_(builder, level, "case_when_then_clause")) return false;
    if (!nextTokenIs(builder, ASE_WHEN)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_CASE_WHEN_THEN_CLAUSE, null);
    result = case_when_clause(builder, level + 1);
    pinned = result; // pin = 1
    result = result && then_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // value_expression, recovering with condition_expression_recover
  static boolean condition_expression(PsiBuilder builder, int level) {
    // Wraps value_expression in an unmarked section whose job is recovery: after the expression,
    // tokens are skipped while condition_expression_recover holds. It serves IF, ELSE IF and the
    // CASE operand, so skipping ends before THEN, the next clause keyword or a new statement. Not
    // pinned: the result is that of value_expression.
    if (!recursion_guard_(builder, level, "condition_expression")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = AseExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, condition_expression_recover_parser_);
    return result;
  }

  // Adapter so exit_section_ can call the recovery predicate as a callback; like the direct calls,
  // it passes level + 1.
  static final Parser condition_expression_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return condition_expression_recover(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // !(PLAN | THEN | ELSE | END | WHEN | statement_recover_prefix | SEMICOLON)
  static boolean condition_expression_recover(PsiBuilder builder, int level) {
    // A _NOT_ section: the inner alternative is only tried and then rolled back, so this predicate
    // consumes nothing. It returns true while the current token is none of the stop tokens, which
    // tells the recovery loop to keep skipping; at a stray token before THEN it is true, and at
    // THEN it turns false and skipping ends.
    if (!recursion_guard_(builder, level, "condition_expression_recover")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !condition_expression_recover_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // PLAN | THEN | ELSE | END | WHEN | statement_recover_prefix | SEMICOLON
  private static boolean condition_expression_recover_0(PsiBuilder builder, int level) {
    // consumeTokenFast is enough inside a negated lookahead, where only the yes/no answer matters,
    // and it does not add these tokens to the expected-token list used for error messages.
    // Skipping also stops wherever statement_recover_prefix matches.
    if (!recursion_guard_(builder, level, "condition_expression_recover_0")) return false;
    boolean result = false;
    result = consumeTokenFast(builder, ASE_PLAN);
    if (!result) result = consumeTokenFast(builder, ASE_THEN);
    if (!result) result = consumeTokenFast(builder, ASE_ELSE);
    if (!result) result = consumeTokenFast(builder, ASE_END);
    if (!result) result = consumeTokenFast(builder, ASE_WHEN);
    if (!result) result = AseGeneratedParser.statement_recover_prefix(builder, level + 1);
    if (!result) result = consumeTokenFast(builder, ASE_SEMICOLON);
    return result;
  }

  // 'continue'
  public static boolean continue_statement(PsiBuilder builder, int level) {
    // Same shape as break_statement: one token, no pin, and the node type ASE_CONTINUE_STATEMENT
    // given on exit.
    if (!recursion_guard_(builder, level, "continue_statement")) return false;
    if (!nextTokenIs(builder, ASE_CONTINUE)) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_CONTINUE);
    exit_section_(builder, marker, ASE_CONTINUE_STATEMENT, result);
    return result;
  }

  /* ********************************************************** */
  // AS opt_pl_statements_till(RETURN | GO) return_statement?
  static boolean create_function_body(PsiBuilder builder, int level) {
    // Peeks and pins on AS. The statement list runs until RETURN or GO is ahead; that stop token
    // is only peeked, so RETURN is then read by return_statement as the closing statement.
    // Example: AS DECLARE @x int RETURN @x reads the DECLARE as a statement, stops at RETURN, and
    // return_statement reads RETURN @x; with GO ahead instead, the optional return part just
    // matches nothing.
    if (!recursion_guard_(builder, level, "create_function_body")) return false;
    if (!nextTokenIs(builder, ASE_AS)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_AS);
    pinned = result; // pin = 1
    // The stop parser consumes RETURN or GO, but opt_pl_statements_till runs it inside a _NOT_
    // section, so the token stays in place for what follows.
    result = result && report_error_(builder, opt_pl_statements_till(builder, level + 1, create_function_body_1_0_parser_));
    result = pinned && create_function_body_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Adapter passing the RETURN | GO stop check to opt_pl_statements_till.
  static final Parser create_function_body_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return create_function_body_1_0(builder, level + 1);
    }
  };

  // RETURN | GO
  private static boolean create_function_body_1_0(PsiBuilder builder, int level) {
    // The two tokens differ, so their order does not change the outcome; whatever is consumed here
    // is undone by the caller's negated section.
    if (!recursion_guard_(builder, level, "create_function_body_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_RETURN);
    if (!result) result = consumeToken(builder, ASE_GO);
    return result;
  }

  // return_statement?
  private static boolean create_function_body_2(PsiBuilder builder, int level) {
    // Optional closing RETURN: returns true whatever return_statement does, past the depth guard.
    if (!recursion_guard_(builder, level, "create_function_body_2")) return false;
    return_statement(builder, level + 1);
    return true;
  }

  // create_function_statement
  //   : (CREATE FUNCTION | CREATE [or_replace] func_or_function) function_reference [function_parameter_list] returns_clause
  //     ([WITH RECOMPILE] create_function_body | external_function_option*)
  //   ;
  public static boolean create_function_statement(PsiBuilder builder, int level) {
    // Peeks CREATE, then pins once the head (CREATE FUNCTION, or CREATE with optional or_replace
    // and func_or_function) matches. If the head fails, the marker rolls back so the caller can
    // try another rule. After the pin, the name, parameter list, RETURNS clause and body choice
    // are each still attempted even when an earlier one failed.
    if (!recursion_guard_(builder, level, "create_function_statement")) return false;
    if (!nextTokenIs(builder, ASE_CREATE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_CREATE_FUNCTION_STATEMENT, null);
    result = create_function_statement_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE));
    result = pinned && report_error_(builder, create_function_statement_2(builder, level + 1)) && result;
    result = pinned && report_error_(builder, returns_clause(builder, level + 1)) && result;
    // The body choice comes last and, past its depth guards, returns true because its second
    // branch accepts zero options, so it needs no report_error_ wrapper.
    result = pinned && create_function_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATE FUNCTION
  //   | CREATE [or_replace] func_or_function
  private static boolean create_function_statement_0(PsiBuilder builder, int level) {
    // parseTokens with pin 0 is all-or-nothing: for CREATE OR REPLACE FUNCTION it reads CREATE,
    // fails on OR and rolls CREATE back, so the second branch starts over from CREATE.
    if (!recursion_guard_(builder, level, "create_function_statement_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = parseTokens(builder, 0, ASE_CREATE, ASE_FUNCTION);
    if (!result) result = create_function_statement_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CREATE [or_replace] func_or_function
  private static boolean create_function_statement_0_1(PsiBuilder builder, int level) {
    // If func_or_function fails, the plain marker undoes the CREATE and any OR REPLACE read before
    // it.
    if (!recursion_guard_(builder, level, "create_function_statement_0_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_CREATE);
    result = result && create_function_statement_0_1_1(builder, level + 1);
    result = result && AseDdlParsing.func_or_function(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [OR REPLACE]
  private static boolean create_function_statement_0_1_1(PsiBuilder builder, int level) {
    // Optional OR REPLACE: the result of or_replace is ignored and true is returned.
    if (!recursion_guard_(builder, level, "create_function_statement_0_1_1")) return false;
    AseDdlParsing.or_replace(builder, level + 1);
    return true;
  }

  // [function_parameter_list]
  private static boolean create_function_statement_2(PsiBuilder builder, int level) {
    // Optional parameter list: true is returned whether or not a parenthesized list is present.
    if (!recursion_guard_(builder, level, "create_function_statement_2")) return false;
    function_parameter_list(builder, level + 1);
    return true;
  }

  // [WITH RECOMPILE] create_function_body | external_function_option*
  private static boolean create_function_statement_4(PsiBuilder builder, int level) {
    // Branch one needs an AS body, optionally after WITH RECOMPILE; branch two is a possibly empty
    // run of external options. Since branch two accepts zero options, this part returns true past
    // the depth guards, so a function with neither AS nor options still matches here.
    if (!recursion_guard_(builder, level, "create_function_statement_4")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_function_statement_4_0(builder, level + 1);
    if (!result) result = create_function_statement_4_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [WITH RECOMPILE] create_function_body
  private static boolean create_function_statement_4_0(PsiBuilder builder, int level) {
    // If WITH RECOMPILE is read but no AS follows, create_function_body fails and this marker
    // rolls back WITH RECOMPILE, so branch two starts again from WITH.
    if (!recursion_guard_(builder, level, "create_function_statement_4_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_function_statement_4_0_0(builder, level + 1);
    result = result && create_function_body(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [WITH RECOMPILE]
  private static boolean create_function_statement_4_0_0(PsiBuilder builder, int level) {
    // Optional WITH RECOMPILE: parseTokens keeps the tokens only when both match; the result is
    // ignored.
    if (!recursion_guard_(builder, level, "create_function_statement_4_0_0")) return false;
    parseTokens(builder, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // external_function_option*
  private static boolean create_function_statement_4_1(PsiBuilder builder, int level) {
    // Zero-or-more loop over external options; returns true even when none is present, and the
    // position guard stops it if an option reports success without moving.
    if (!recursion_guard_(builder, level, "create_function_statement_4_1")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!external_function_option(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "create_function_statement_4_1", pos)) break;
    }
    return true;
  }

  // AS (external_procedure_option+ | statement_block)
  static boolean create_procedure_body(PsiBuilder builder, int level) {
    // Peeks and pins on AS. The body is either one or more external options (LANGUAGE JAVA,
    // EXTERNAL NAME and the like) or a statement block; statement_block returns true past its
    // guards, so once AS is read this rule matches even with an empty body.
    if (!recursion_guard_(builder, level, "create_procedure_body")) return false;
    if (!nextTokenIs(builder, ASE_AS)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_AS);
    pinned = result; // pin = 1
    result = result && create_procedure_body_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // external_procedure_option+ | statement_block
  private static boolean create_procedure_body_1(PsiBuilder builder, int level) {
    // Options come first: statement_block returns true past its guards, so placed first it would
    // win every time and the option branch would never be tried.
    if (!recursion_guard_(builder, level, "create_procedure_body_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_procedure_body_1_0(builder, level + 1);
    if (!result) result = statement_block(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // external_procedure_option+
  private static boolean create_procedure_body_1_0(PsiBuilder builder, int level) {
    // One-or-more loop of procedure options with the same empty-progress guard as the other loops.
    if (!recursion_guard_(builder, level, "create_procedure_body_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = external_procedure_option(builder, level + 1);
    while (result) {
      int pos = current_position_(builder);
      if (!external_procedure_option(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "create_procedure_body_1_0", pos)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // create_procedure_statement
  //   : 'create' [or_replace] (PROC | PROCEDURE) procedure_ref (procedure_paren_parameter_list (external_procedure_option+ | create_procedure_tail) | [procedure_non_paren_parameter_list] create_procedure_tail)
  //   ;
  public static boolean create_procedure_statement(PsiBuilder builder, int level) {
    // Peeks CREATE and pins once the PROC/PROCEDURE head matches. After the pin, the procedure
    // name and the parameter-and-body part are each attempted even if the one before failed, with
    // errors kept inside the CREATE_PROCEDURE_STATEMENT node.
    if (!recursion_guard_(builder, level, "create_procedure_statement")) return false;
    if (!nextTokenIs(builder, ASE_CREATE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_CREATE_PROCEDURE_STATEMENT, null);
    result = create_procedure_statement_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && report_error_(builder, procedure_ref(builder, level + 1));
    // create_procedure_statement_2 has no report_error_ wrapper: its second branch returns true
    // once past the depth guards, so this call does not come back false in practice.
    result = pinned && create_procedure_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATE PROCEDURE
  //   | CREATE [or_replace] (PROC | PROCEDURE)
  private static boolean create_procedure_statement_0(PsiBuilder builder, int level) {
    // Same all-or-nothing head match as for functions: CREATE PROC p fails the CREATE PROCEDURE
    // pair, which is rolled back, and the second branch reads CREATE, an optional or_replace, then
    // hands the next token to proc_or_procedure.
    if (!recursion_guard_(builder, level, "create_procedure_statement_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = parseTokens(builder, 0, ASE_CREATE, ASE_PROCEDURE);
    if (!result) result = create_procedure_statement_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CREATE [or_replace] (PROC | PROCEDURE)
  private static boolean create_procedure_statement_0_1(PsiBuilder builder, int level) {
    // If proc_or_procedure fails, the plain marker undoes CREATE and any OR REPLACE.
    if (!recursion_guard_(builder, level, "create_procedure_statement_0_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_CREATE);
    result = result && create_procedure_statement_0_1_1(builder, level + 1);
    result = result && AseDdlParsing.proc_or_procedure(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [OR REPLACE]
  private static boolean create_procedure_statement_0_1_1(PsiBuilder builder, int level) {
    // Optional OR REPLACE; the result of or_replace is ignored.
    if (!recursion_guard_(builder, level, "create_procedure_statement_0_1_1")) return false;
    AseDdlParsing.or_replace(builder, level + 1);
    return true;
  }

  // (procedure_paren_parameter_list (external_procedure_option+ | create_procedure_tail) | [procedure_non_paren_parameter_list] create_procedure_tail)
  private static boolean create_procedure_statement_2(PsiBuilder builder, int level) {
    // Two shapes: a parenthesized parameter list followed by options or a tail, or an optional
    // bare parameter list followed by the tail. The parenthesized shape goes first;
    // procedure_paren_parameter_list peeks for LEFT_PAREN, so without a '(' it fails at once and
    // the bare shape is used.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_procedure_statement_2_0(builder, level + 1);
    if (!result) result = create_procedure_statement_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // procedure_paren_parameter_list (external_procedure_option+ | create_procedure_tail)
  private static boolean create_procedure_statement_2_0(PsiBuilder builder, int level) {
    // After the parenthesized list comes the same body choice as elsewhere: external options, or
    // the WITH RECOMPILE / AS tail. A failure here rolls back the list too.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = procedure_paren_parameter_list(builder, level + 1);
    result = result && create_procedure_statement_2_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // external_procedure_option+ | create_procedure_tail
  private static boolean create_procedure_statement_2_0_1(PsiBuilder builder, int level) {
    // Options come first because create_procedure_tail returns true once past its depth guards
    // and, tried first, would shadow the option branch.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2_0_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_procedure_statement_2_0_1_0(builder, level + 1);
    if (!result) result = create_procedure_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // external_procedure_option+
  private static boolean create_procedure_statement_2_0_1_0(PsiBuilder builder, int level) {
    // One-or-more loop of procedure options with the usual empty-progress guard.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2_0_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = external_procedure_option(builder, level + 1);
    while (result) {
      int pos = current_position_(builder);
      if (!external_procedure_option(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "create_procedure_statement_2_0_1_0", pos)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [procedure_non_paren_parameter_list] create_procedure_tail
  private static boolean create_procedure_statement_2_1(PsiBuilder builder, int level) {
    // Past the depth guards this returns true: the bare list is optional and create_procedure_tail
    // reports success even when its AS body is missing.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = create_procedure_statement_2_1_0(builder, level + 1);
    result = result && create_procedure_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [procedure_non_paren_parameter_list]
  private static boolean create_procedure_statement_2_1_0(PsiBuilder builder, int level) {
    // procedure_non_paren_parameter_list refuses to start at AS, FOR or WITH, so a procedure
    // without parameters goes straight to its tail.
    if (!recursion_guard_(builder, level, "create_procedure_statement_2_1_0")) return false;
    procedure_non_paren_parameter_list(builder, level + 1);
    return true;
  }

  // [ WITH RECOMPILE ] create_procedure_body
  static boolean create_procedure_tail(PsiBuilder builder, int level) {
    // The pin sits on the optional WITH RECOMPILE part, which returns true past its guard, so
    // pinned is set and the rule reports success; a missing AS body is recorded as an error inside
    // this section rather than causing a rollback.
    if (!recursion_guard_(builder, level, "create_procedure_tail")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = create_procedure_tail_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && create_procedure_body(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ WITH RECOMPILE ]
  private static boolean create_procedure_tail_0(PsiBuilder builder, int level) {
    // Optional WITH RECOMPILE, kept only when both tokens match; the result is ignored.
    if (!recursion_guard_(builder, level, "create_procedure_tail_0")) return false;
    parseTokens(builder, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // cursor_reference cursor_flag* CURSOR FOR top_query_expression
  public static boolean cursor_definition(PsiBuilder builder, int level) {
    // No peek: it starts with a cursor reference. Pin 3 means the reference, any flags and CURSOR
    // FOR must all be read before the rule commits; before that a failure rolls back everything so
    // declare_statement_1 can try its other alternatives. Example: c1 SCROLL CURSOR FOR SELECT
    // commits at FOR, while @v int fails where CURSOR is expected and is undone.
    if (!recursion_guard_(builder, level, "cursor_definition")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_CURSOR_DEFINITION, "<cursor definition>");
    result = parseReference(builder, level + 1, SQL_CURSOR_REFERENCE);
    result = result && cursor_definition_1(builder, level + 1);
    // consumeTokens with pin 1: once CURSOR matches, a missing FOR is reported but the call still
    // returns true, which then sets the rule's pin.
    result = result && consumeTokens(builder, 1, ASE_CURSOR, ASE_FOR);
    pinned = result; // pin = 3
    result = result && AseDmlParsing.top_query_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // cursor_flag*
  private static boolean cursor_definition_1(PsiBuilder builder, int level) {
    // Zero-or-more cursor flags; returns true with none present.
    if (!recursion_guard_(builder, level, "cursor_definition_1")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!cursor_flag(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "cursor_definition_1", pos)) break;
    }
    return true;
  }

  // SEMI_SENSITIVE | INSENSITIVE | SCROLL | NO SCROLL | RELEASE_LOCKS_ON_CLOSE
  static boolean cursor_flag(PsiBuilder builder, int level) {
    // Each flag starts with its own token, so the order of the branches does not change which one
    // matches. NO SCROLL is all-or-nothing: a NO not followed by SCROLL is rolled back and the
    // flag loop ends there.
    if (!recursion_guard_(builder, level, "cursor_flag")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SEMI_SENSITIVE);
    if (!result) result = consumeToken(builder, ASE_INSENSITIVE);
    if (!result) result = consumeToken(builder, ASE_SCROLL);
    if (!result) result = parseTokens(builder, 0, ASE_NO, ASE_SCROLL);
    if (!result) result = consumeToken(builder, ASE_RELEASE_LOCKS_ON_CLOSE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'declare' (cursor_definition | simple_query_expression | variable_definition_list)
  public static boolean declare_statement(PsiBuilder builder, int level) {
    // Peeks and pins on DECLARE: if none of the three forms parses, DECLARE alone still counts,
    // with the error kept inside the DECLARE_STATEMENT node.
    if (!recursion_guard_(builder, level, "declare_statement")) return false;
    if (!nextTokenIs(builder, ASE_DECLARE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_DECLARE_STATEMENT, null);
    result = consumeToken(builder, ASE_DECLARE);
    pinned = result; // pin = 1
    result = result && declare_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // cursor_definition | simple_query_expression | variable_definition_list
  private static boolean declare_statement_1(PsiBuilder builder, int level) {
    // No marker of its own. The cursor form goes first; cursor_definition undoes its own input
    // when it fails before its pin, so the next alternative starts right after DECLARE. The last
    // alternative reads a comma list of variable definitions such as @a int, @b int.
    if (!recursion_guard_(builder, level, "declare_statement_1")) return false;
    boolean result = false;
    result = cursor_definition(builder, level + 1);
    if (!result) result = AseDmlParsing.simple_query_expression(builder, level + 1);
    if (!result) result = variable_definition_list(builder, level + 1);
    return result;
  }

  // 'else' pl_statement_list_e
  public static boolean else_clause(PsiBuilder builder, int level) {
    // Peeks and pins on ELSE. The statements after it run until END or GO is ahead, which covers
    // the ELSE ... END of a CASE and the ELSE ... END IF of an IF.
    if (!recursion_guard_(builder, level, "else_clause")) return false;
    if (!nextTokenIs(builder, ASE_ELSE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_ELSE_CLAUSE, null);
    result = consumeToken(builder, ASE_ELSE);
    pinned = result; // pin = 1
    // pl_statement_list_e returns true past its guards, so an ELSE with no statements still
    // completes the clause.
    result = result && pl_statement_list_e(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ELSE IF condition_expression then_clause
  public static boolean elseif_clause(PsiBuilder builder, int level) {
    // Shares the ELSE peek with else_clause. consumeTokens with pin 2 over two tokens never pins
    // partway, so ELSE without IF makes it return false; the section is not pinned and rolls ELSE
    // back, leaving it for else_clause once the ELSE IF loop ends.
    if (!recursion_guard_(builder, level, "elseif_clause")) return false;
    if (!nextTokenIs(builder, ASE_ELSE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_ELSEIF_CLAUSE, null);
    result = consumeTokens(builder, 2, ASE_ELSE, ASE_IF);
    pinned = result; // pin = 2
    // After ELSE IF, the condition and the THEN part are each attempted, the second even if the
    // first failed.
    result = result && report_error_(builder, condition_expression(builder, level + 1));
    result = pinned && then_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }


  /* ********************************************************** */
  // otherBranchGuard(statement_recover_prefix | LEFT_PAREN SELECT)
  static boolean exec_guard(PsiBuilder builder, int level) {
    // Hands otherBranchGuard a parser that matches statement_recover_prefix or a LEFT_PAREN
    // followed by SELECT; exec_param_list reads parameters only when this returns true.
    return otherBranchGuard(builder, level + 1, exec_guard_0_0_parser_);
  }

  // Adapter passing the guard's alternatives to otherBranchGuard.
  static final Parser exec_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return exec_guard_0_0(builder, level + 1);
    }
  };

  // statement_recover_prefix | LEFT_PAREN SELECT
  private static boolean exec_guard_0_0(PsiBuilder builder, int level) {
    // The LEFT_PAREN SELECT pair is all-or-nothing, so a lone '(' is rolled back; the plain marker
    // undoes anything a failed attempt consumed.
    if (!recursion_guard_(builder, level, "exec_guard_0_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = AseGeneratedParser.statement_recover_prefix(builder, level + 1);
    if (!result) result = parseTokens(builder, 0, ASE_LEFT_PAREN, ASE_SELECT);
    exit_section_(builder, marker, null, result);
    return result;
  }


  /* ********************************************************** */
  // EXEC | EXECUTE
  static boolean exec_or_execute(PsiBuilder builder, int level) {
    // Peeks for either keyword before consuming; each branch is a single token, so no marker is
    // needed.
    if (!recursion_guard_(builder, level, "exec_or_execute")) return false;
    if (!nextTokenIs(builder, "", ASE_EXEC, ASE_EXECUTE)) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_EXECUTE);
    if (!result) result = consumeToken(builder, ASE_EXEC);
    return result;
  }

  /* ********************************************************** */
  // (&COMMA exec_argument | exec_argument) [OUTPUT | OUT]
  static boolean exec_param(PsiBuilder builder, int level) {
    // Pins on the argument part, so once an argument is read the trailing OUTPUT or OUT is
    // optional and the parameter counts as matched. Example: an argument followed by OUT skips
    // OUTPUT and takes the second branch of exec_param_1_0.
    if (!recursion_guard_(builder, level, "exec_param")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = exec_param_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && exec_param_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &COMMA exec_argument | exec_argument
  private static boolean exec_param_0(PsiBuilder builder, int level) {
    // The comma-led branch goes first: it looks ahead for a comma without consuming it and, if
    // found, calls parseExecArgument at that comma; otherwise parseExecArgument starts from the
    // current token.
    if (!recursion_guard_(builder, level, "exec_param_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = exec_param_0_0(builder, level + 1);
    if (!result) result = parseExecArgument(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &COMMA exec_argument
  private static boolean exec_param_0_0(PsiBuilder builder, int level) {
    // Once the comma lookahead holds, the branch is pinned and returns true even if
    // parseExecArgument fails, so the plain branch of exec_param_0 is never tried at a comma.
    if (!recursion_guard_(builder, level, "exec_param_0_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = exec_param_0_0_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && parseExecArgument(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &COMMA
  private static boolean exec_param_0_0_0(PsiBuilder builder, int level) {
    // _AND_ section: COMMA is checked and then rolled back, so the comma is still there for
    // parseExecArgument.
    if (!recursion_guard_(builder, level, "exec_param_0_0_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, ASE_COMMA);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // [OUTPUT | OUT]
  private static boolean exec_param_1(PsiBuilder builder, int level) {
    // Optional OUTPUT/OUT; the result is ignored and true is returned.
    if (!recursion_guard_(builder, level, "exec_param_1")) return false;
    exec_param_1_0(builder, level + 1);
    return true;
  }

  // OUTPUT | OUT
  private static boolean exec_param_1_0(PsiBuilder builder, int level) {
    // OUTPUT and OUT are different tokens, so the order of the two tries does not matter.
    if (!recursion_guard_(builder, level, "exec_param_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_OUTPUT);
    if (!result) result = consumeToken(builder, ASE_OUT);
    return result;
  }

  /* ********************************************************** */
  // [exec_guard comma_list(exec_param)]
  public static boolean exec_param_list(PsiBuilder builder, int level) {
    // Past the depth guard this returns true whatever the inner part does, and what was read is
    // wrapped in an ASE_EXPRESSION_LIST node; a call with no arguments therefore still matches.
    if (!recursion_guard_(builder, level, "exec_param_list")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_EXPRESSION_LIST, "<exec param list>");
    exec_param_list_0(builder, level + 1);
    result = true;
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // exec_guard comma_list(exec_param)
  private static boolean exec_param_list_0(PsiBuilder builder, int level) {
    // The guard runs before the comma list; if either fails, the plain marker rolls back and no
    // parameters are kept.
    if (!recursion_guard_(builder, level, "exec_param_list_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = exec_guard(builder, level + 1);
    result = result && AseGeneratedParser.comma_list(builder, level + 1, exec_param_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // Adapter handing one exec_param at a time to comma_list.
  static final Parser exec_param_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return exec_param(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // execute_statement_0  | execute_statement_1 | execute_statement_2
  public static boolean execute_statement(PsiBuilder builder, int level) {
    // Three forms, tried in order: with EXEC or EXECUTE, a bare variable assignment from a call,
    // and a bare procedure call. The section carries the _COLLAPSE_ modifier and the
    // ASE_EXECUTE_STATEMENT type; there is no pin here, so each form handles its own rollback
    // before the next is tried.
    if (!recursion_guard_(builder, level, "execute_statement")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, ASE_EXECUTE_STATEMENT, "<execute statement>");
    result = execute_statement_0(builder, level + 1);
    if (!result) result = execute_statement_1(builder, level + 1);
    if (!result) result = execute_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ('exec' | 'execute') ((var ref '=' function_call)
  // | function_call
  // | '(' string ('+' string)* ')')
  private static boolean execute_statement_0(PsiBuilder builder, int level) {
    // Pins on the EXEC keyword: from there on the statement is this form, and a bad tail is
    // reported inside it instead of being retried as a bare call.
    if (!recursion_guard_(builder, level, "execute_statement_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = exec_or_execute(builder, level + 1);
    pinned = result; // pin = exec_or_execute
    result = result && execute_statement_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (var ref '=' function_call)
  // | function_call
  // | '(' string ('+' string)* ')'
  private static boolean execute_statement_0_1(PsiBuilder builder, int level) {
    // The assignment form goes first; it commits only after the variable and '=' are both read, so
    // for a plain call it rolls back and function_call gets the input. The third branch is a
    // parenthesized string sum, as in EXEC ('SELECT ' + 'x').
    if (!recursion_guard_(builder, level, "execute_statement_0_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = execute_statement_0_1_0(builder, level + 1);
    if (!result) result = function_call(builder, level + 1);
    if (!result) result = execute_statement_0_1_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // var ref '=' function_call
  private static boolean execute_statement_0_1_0(PsiBuilder builder, int level) {
    // Pin 2: commits only after the variable reference and '=' are both read; before that,
    // whatever the reference part consumed is undone by the section.
    if (!recursion_guard_(builder, level, "execute_statement_0_1_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, ASE_OP_EQ);
    pinned = result; // pin = 2
    result = result && function_call(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // '(' string ('+' string)* ')'
  private static boolean execute_statement_0_1_2(PsiBuilder builder, int level) {
    // Pins on '(' so the first string, the '+' run and ')' are each still attempted after an
    // earlier one fails.
    if (!recursion_guard_(builder, level, "execute_statement_0_1_2")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, parseString(builder, level + 1));
    result = pinned && report_error_(builder, execute_statement_0_1_2_2(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ASE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ('+' string)*
  private static boolean execute_statement_0_1_2_2(PsiBuilder builder, int level) {
    // Zero-or-more '+ string' pairs; returns true with none present.
    if (!recursion_guard_(builder, level, "execute_statement_0_1_2_2")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!execute_statement_0_1_2_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "execute_statement_0_1_2_2", pos)) break;
    }
    return true;
  }

  // '+' string
  private static boolean execute_statement_0_1_2_2_0(PsiBuilder builder, int level) {
    // Pins on '+': a '+' with no string after it is reported but still consumed, and the loop
    // carries on.
    if (!recursion_guard_(builder, level, "execute_statement_0_1_2_2_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_PLUS);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (var ref '=' function_call)
  private static boolean execute_statement_1(PsiBuilder builder, int level) {
    // Bare assignment without EXEC; same commit point as execute_statement_0_1_0, after the
    // variable and '='.
    if (!recursion_guard_(builder, level, "execute_statement_1")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, ASE_OP_EQ);
    pinned = result; // pin = 2
    result = result && function_call(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !(RESERVED_KEYWORD_CONDITION | go) function_call
  private static boolean execute_statement_2(PsiBuilder builder, int level) {
    // A bare call is tried only when the lookahead rejects both reservedKeywordCondition and GO at
    // the current token, so such tokens are not read as the start of a procedure name.
    if (!recursion_guard_(builder, level, "execute_statement_2")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = execute_statement_2_0(builder, level + 1);
    result = result && function_call(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(go | RESERVED_KEYWORD_CONDITION)
  private static boolean execute_statement_2_0(PsiBuilder builder, int level) {
    // _NOT_ section: the inner check consumes nothing in the end, and the result is its negation.
    if (!recursion_guard_(builder, level, "execute_statement_2_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !execute_statement_2_0_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // go | RESERVED_KEYWORD_CONDITION
  private static boolean execute_statement_2_0_0(PsiBuilder builder, int level) {
    // reservedKeywordCondition is tried before GO; the plain marker undoes what a branch consumed,
    // and the surrounding _NOT_ section rolls back in any case.
    if (!recursion_guard_(builder, level, "execute_statement_2_0_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = reservedKeywordCondition(builder, level + 1);
    if (!result) result = consumeToken(builder, ASE_GO);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // MODIFIES SQL DATA | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT | DETERMINISTIC | NOT DETERMINISTIC | EXPORTABLE | LANGUAGE JAVA | PARAMETER STYLE JAVA | EXTERNAL NAME string
  static boolean external_function_option(PsiBuilder builder, int level) {
    // Multi-word options use parseTokens with pin 1: after the first word, missing later words are
    // reported and the option still counts. Example: LANGUAGE followed by anything other than JAVA
    // keeps LANGUAGE, reports JAVA missing and succeeds, so the option loop goes on.
    if (!recursion_guard_(builder, level, "external_function_option")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = parseTokens(builder, 1, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!result) result = parseTokens(builder, 1, ASE_RETURNS, ASE_NULL, ASE_ON, ASE_NULL, ASE_INPUT);
    if (!result) result = parseTokens(builder, 1, ASE_CALLED, ASE_ON, ASE_NULL, ASE_INPUT);
    // DETERMINISTIC and NOT DETERMINISTIC start with different tokens, so trying the single word
    // first does not hide the two-word form.
    if (!result) result = consumeToken(builder, ASE_DETERMINISTIC);
    if (!result) result = parseTokens(builder, 1, ASE_NOT, ASE_DETERMINISTIC);
    if (!result) result = consumeToken(builder, ASE_EXPORTABLE);
    if (!result) result = parseTokens(builder, 1, ASE_LANGUAGE, ASE_JAVA);
    if (!result) result = parseTokens(builder, 1, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!result) result = external_function_option_8(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTERNAL NAME string
  private static boolean external_function_option_8(PsiBuilder builder, int level) {
    // Pins once EXTERNAL is read (consumeTokens with pin 1 also lets a missing NAME through with
    // an error); a missing string after it is reported inside.
    if (!recursion_guard_(builder, level, "external_function_option_8")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 1, ASE_EXTERNAL, ASE_NAME);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MODIFIES SQL DATA | DYNAMIC RESULT SETS INTEGER | DETERMINISTIC | NOT DETERMINISTIC | LANGUAGE JAVA | PARAMETER STYLE JAVA | EXTERNAL NAME string
  static boolean external_procedure_option(PsiBuilder builder, int level) {
    // Same pattern as external_function_option, with the procedure set: it adds DYNAMIC RESULT
    // SETS followed by an integer token and has no null-input options or EXPORTABLE.
    if (!recursion_guard_(builder, level, "external_procedure_option")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = parseTokens(builder, 1, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!result) result = parseTokens(builder, 1, ASE_DYNAMIC, ASE_RESULT, ASE_SETS, ASE_INTEGER);
    if (!result) result = consumeToken(builder, ASE_DETERMINISTIC);
    if (!result) result = parseTokens(builder, 1, ASE_NOT, ASE_DETERMINISTIC);
    if (!result) result = parseTokens(builder, 1, ASE_LANGUAGE, ASE_JAVA);
    if (!result) result = parseTokens(builder, 1, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!result) result = external_procedure_option_6(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTERNAL NAME string
  private static boolean external_procedure_option_6(PsiBuilder builder, int level) {
    // Same as external_function_option_8: pins after EXTERNAL NAME and reports a missing string.
    if (!recursion_guard_(builder, level, "external_procedure_option_6")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 1, ASE_EXTERNAL, ASE_NAME);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }


  /* ********************************************************** */
  // procedure_ref exec_param_list [WITH RECOMPILE]
  public static boolean function_call(PsiBuilder builder, int level) {
    // procedure_ref, then an argument list that returns true past its guard, then optional WITH
    // RECOMPILE. Nothing is pinned, so only a failed procedure_ref makes the call fail, and then
    // the marker rolls back.
    if (!recursion_guard_(builder, level, "function_call")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_FUNCTION_CALL, "<function call>");
    result = procedure_ref(builder, level + 1);
    result = result && exec_param_list(builder, level + 1);
    result = result && function_call_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // [WITH RECOMPILE]
  private static boolean function_call_2(PsiBuilder builder, int level) {
    // Optional WITH RECOMPILE, kept only when both tokens match.
    if (!recursion_guard_(builder, level, "function_call_2")) return false;
    parseTokens(builder, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // function_parameter_definition
  static final Parser function_parameter_definition_parser_ = new Parser() {
    // Adapter so function_parameter_list can hand each parameter to p_opt_list.
    public boolean parse(PsiBuilder builder, int level) {
      return function_parameter_definition(builder, level + 1);
    }
  };

    /* ********************************************************** */
  // symbolic_name [AS] type_element [= expression]
  public static boolean function_parameter_definition(PsiBuilder builder, int level) {
    // Name, optional AS, type, optional default. Not pinned: if the name or type is missing, the
    // whole definition rolls back and reports failure to the list helper. Example: @n AS int = 0
    // reads all four parts.
    if (!recursion_guard_(builder, level, "function_parameter_definition")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_PARAMETER_DEFINITION, "<function parameter definition>");
    result = parseIdentifier(builder, level + 1);
    result = result && function_parameter_definition_1(builder, level + 1);
    result = result && AseDdlParsing.type_element(builder, level + 1);
    result = result && function_parameter_definition_3(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // [AS]
  private static boolean function_parameter_definition_1(PsiBuilder builder, int level) {
    // Optional AS; the result is ignored.
    if (!recursion_guard_(builder, level, "function_parameter_definition_1")) return false;
    consumeToken(builder, ASE_AS);
    return true;
  }

  // [= expression]
  private static boolean function_parameter_definition_3(PsiBuilder builder, int level) {
    // Optional default value; the result is ignored.
    if (!recursion_guard_(builder, level, "function_parameter_definition_3")) return false;
    function_parameter_definition_3_0(builder, level + 1);
    return true;
  }

  // = expression
  private static boolean function_parameter_definition_3_0(PsiBuilder builder, int level) {
    // An '=' with no expression after it is rolled back by the plain marker, so the optional part
    // reads nothing.
    if (!recursion_guard_(builder, level, "function_parameter_definition_3_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_OP_EQ);
    result = result && AseExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }


  /* ********************************************************** */
  // '(' function_parameter_definition_list ')'
  public static boolean function_parameter_list(PsiBuilder builder, int level) {
    // Peeks '(' and leaves the parentheses and separators to p_opt_list, which gets the
    // single-parameter parser; on success the plain marker becomes an ASE_PARAMETER_LIST node.
    if (!recursion_guard_(builder, level, "function_parameter_list")) return false;
    if (!nextTokenIs(builder, ASE_LEFT_PAREN)) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = AseGeneratedParser.p_opt_list(builder, level + 1, function_parameter_definition_parser_);
    exit_section_(builder, marker, ASE_PARAMETER_LIST, result);
    return result;
  }

  /* ********************************************************** */
  // GOTO label_reference
  public static boolean goto_statement(PsiBuilder builder, int level) {
    // Pins on GOTO; the target is read as a label reference, and a missing one is reported inside
    // the GOTO_STATEMENT node.
    if (!recursion_guard_(builder, level, "goto_statement")) return false;
    if (!nextTokenIs(builder, ASE_GOTO)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_GOTO_STATEMENT, null);
    result = consumeToken(builder, ASE_GOTO);
    pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_LABEL_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // IF condition_expression if_statement_2
  public static boolean if_statement(PsiBuilder builder, int level) {
    // Peeks and pins on IF, then reads the condition with recovery and one of two tails. The tail
    // is attempted even after a failed condition, so an IF with a broken condition still gets its
    // then-part parsed.
    if (!recursion_guard_(builder, level, "if_statement")) return false;
    if (!nextTokenIs(builder, ASE_IF)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_IF_STATEMENT, null);
    result = consumeToken(builder, ASE_IF);
    pinned = result; // pin = 1
    result = result && report_error_(builder, condition_expression(builder, level + 1));
    result = pinned && if_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // if_statement_sql_tail | if_statement_tsql_tail
  private static boolean if_statement_2(PsiBuilder builder, int level) {
    // The THEN form is chosen by a peek inside if_statement_sql_tail; anything else goes to the
    // tsql tail, which reports success past its guards. Example: IF @a = 1 THEN ... END IF takes
    // the first, while IF @a = 1 followed by a statement and ELSE statement takes the second.
    if (!recursion_guard_(builder, level, "if_statement_2")) return false;
    boolean result = false;
    result = if_statement_sql_tail(builder, level + 1);
    if (!result) result = if_statement_tsql_tail(builder, level + 1);
    return result;
  }

  // then_clause elseif_clause* [else_clause] END IF
  static boolean if_statement_sql_tail(PsiBuilder builder, int level) {
    // Peeks for THEN and pins on the then-part. then_clause stops before END, ELSE, WHEN or GO, so
    // the ELSE IF loop, the optional ELSE and END IF that follow find their leading tokens still
    // in place.
    if (!recursion_guard_(builder, level, "if_statement_sql_tail")) return false;
    if (!nextTokenIs(builder, ASE_THEN)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = then_clause(builder, level + 1);
    pinned = result; // pin = 1
    // ELSE IF clauses are optional in this form; END IF is looked for after them.
    result = result && report_error_(builder, if_statement_sql_tail_1(builder, level + 1));
    result = pinned && report_error_(builder, if_statement_sql_tail_2(builder, level + 1)) && result;
    // END IF is read last and its result joins the rule's result, but the rule still reports
    // success because it is pinned.
    result = pinned && if_statement_sql_tail_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // elseif_clause*
  private static boolean if_statement_sql_tail_1(PsiBuilder builder, int level) {
    // Zero-or-more ELSE IF clauses; the loop ends at the first ELSE not followed by IF, since
    // elseif_clause then fails and rolls back.
    if (!recursion_guard_(builder, level, "if_statement_sql_tail_1")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!elseif_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "if_statement_sql_tail_1", pos)) break;
    }
    return true;
  }

  // [else_clause]
  private static boolean if_statement_sql_tail_2(PsiBuilder builder, int level) {
    // Optional ELSE part; the result is ignored.
    if (!recursion_guard_(builder, level, "if_statement_sql_tail_2")) return false;
    else_clause(builder, level + 1);
    return true;
  }

  // END IF
  private static boolean if_statement_sql_tail_3(PsiBuilder builder, int level) {
    // consumeTokens with pin 1: END followed by something other than IF is kept, with IF reported
    // missing; no END at all fails and, not being pinned, is rolled back.
    if (!recursion_guard_(builder, level, "if_statement_sql_tail_3")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 1, ASE_END, ASE_IF);
    pinned = result; // pin = 1
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [plan_clause] tsql_then_clause tsql_else_clause?
  static boolean if_statement_tsql_tail(PsiBuilder builder, int level) {
    // The pin is on the optional plan_clause part, which returns true past its guard, so the rule
    // reports success and a missing statement becomes an error inside it rather than a rollback.
    if (!recursion_guard_(builder, level, "if_statement_tsql_tail")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = if_statement_tsql_tail_0(builder, level + 1);
    pinned = result; // pin = 1
    // The then-part is one statement from AseGeneratedParser.statement, the full statement rule,
    // not a pl statement list.
    result = result && report_error_(builder, tsql_then_clause(builder, level + 1));
    result = pinned && if_statement_tsql_tail_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [plan_clause]
  private static boolean if_statement_tsql_tail_0(PsiBuilder builder, int level) {
    // Optional plan clause; the result is ignored.
    if (!recursion_guard_(builder, level, "if_statement_tsql_tail_0")) return false;
    AseDmlParsing.plan_clause(builder, level + 1);
    return true;
  }

  // tsql_else_clause?
  private static boolean if_statement_tsql_tail_2(PsiBuilder builder, int level) {
    // Optional tsql ELSE; the result is ignored.
    if (!recursion_guard_(builder, level, "if_statement_tsql_tail_2")) return false;
    tsql_else_clause(builder, level + 1);
    return true;
  }

  // symbolic_name &withoutSpace COLON
  public static boolean label_definition(PsiBuilder builder, int level) {
    // Identifier, a lookahead, then COLON. Not pinned: an identifier with no colon after it rolls
    // back, so the caller can read those tokens another way.
    if (!recursion_guard_(builder, level, "label_definition")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_LABEL_DEFINITION, "<label definition>");
    result = parseIdentifier(builder, level + 1);
    result = result && label_definition_1(builder, level + 1);
    result = result && consumeToken(builder, ASE_COLON);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // &withoutSpace
  private static boolean label_definition_1(PsiBuilder builder, int level) {
    // _AND_ section: withoutSpace is checked and anything it read is rolled back before COLON is
    // consumed.
    if (!recursion_guard_(builder, level, "label_definition_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _AND_);
    boolean result = withoutSpace(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // value_expression, recovering with loop_condition_recover
  static boolean loop_condition(PsiBuilder builder, int level) {
    // Same recovery idea as condition_expression, but the stop set has no THEN, ELSE, END or WHEN,
    // so skipping after a bad WHILE condition ends only at PLAN, a semicolon or a statement start.
    if (!recursion_guard_(builder, level, "loop_condition")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = AseExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, loop_condition_recover_parser_);
    return result;
  }

  // Adapter so exit_section_ can call the loop recovery predicate.
  static final Parser loop_condition_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return loop_condition_recover(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // !(PLAN | statement_recover_prefix | SEMICOLON)
  static boolean loop_condition_recover(PsiBuilder builder, int level) {
    // _NOT_ predicate: true while the current token is none of the loop stop tokens; nothing is
    // consumed.
    if (!recursion_guard_(builder, level, "loop_condition_recover")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !loop_condition_recover_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // PLAN | statement_recover_prefix | SEMICOLON
  private static boolean loop_condition_recover_0(PsiBuilder builder, int level) {
    // The three tries start with different tokens or rules, and consumeTokenFast keeps them out of
    // the expected-token list.
    if (!recursion_guard_(builder, level, "loop_condition_recover_0")) return false;
    boolean result = false;
    result = consumeTokenFast(builder, ASE_PLAN);
    if (!result) result = AseGeneratedParser.statement_recover_prefix(builder, level + 1);
    if (!result) result = consumeTokenFast(builder, ASE_SEMICOLON);
    return result;
  }

  // statements up to _check, each followed by an optional SEMICOLON
  static boolean opt_pl_statements_till(PsiBuilder builder, int level, final Parser _check) {
    // Core of every statement list here: parseBlockBody gets the shared statement parser, a stop
    // predicate built from _check, a separator parser for an optional semicolon and the label
    // <statement>. Its result is ignored and true is returned past the depth guard, so an empty
    // list such as BEGIN END is accepted.
    if (!recursion_guard_(builder, level, "opt_pl_statements_till")) return false;
    parseBlockBody(builder, level + 1, AseGeneratedParser.statement_parser_, opt_pl_statements_till_0_1_$(_check), opt_pl_statements_till_0_2_parser_, "<statement>");
    return true;
  }

  // Builds a new Parser per call because it closes over the given _check.
  private static Parser opt_pl_statements_till_0_1_$(final Parser _check) {
    return new Parser() {
      public boolean parse(PsiBuilder builder, int level) {
        return opt_pl_statements_till_0_1(builder, level + 1, _check);
      }
    };
  }

  // !_check
  private static boolean opt_pl_statements_till_0_1(PsiBuilder builder, int level, final Parser _check) {
    // _NOT_ section: runs _check and undoes what it consumed, returning true while the stop token
    // is not ahead, which lets parseBlockBody keep reading statements.
    if (!recursion_guard_(builder, level, "opt_pl_statements_till_0_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !_check.parse(builder, level);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // Adapter for the optional-semicolon separator.
  static final Parser opt_pl_statements_till_0_2_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return opt_pl_statements_till_0_2(builder, level + 1);
    }
  };

  // SEMICOLON?
  private static boolean opt_pl_statements_till_0_2(PsiBuilder builder, int level) {
    // Returns true whether or not a semicolon is present, so statements may follow each other with
    // no separator.
    if (!recursion_guard_(builder, level, "opt_pl_statements_till_0_2")) return false;
    consumeToken(builder, ASE_SEMICOLON);
    return true;
  }

  // block_statement | break_statement | case_statement
  // | continue_statement | declare_statement | goto_statement
  // | if_statement | remove_java_statement
  // | return_statement | while_loop_statement | execute_statement
  static boolean pl_statement(PsiBuilder builder, int level) {
    // The keyword-led statements come first, and each peeks its first token, so a miss costs no
    // marker. execute_statement comes last; its bare forms have no leading keyword. The first rule
    // that returns true wins, including a pinned rule that only partly parsed.
    if (!recursion_guard_(builder, level, "pl_statement")) return false;
    boolean result = false;
    result = block_statement(builder, level + 1);
    if (!result) result = break_statement(builder, level + 1);
    if (!result) result = case_statement(builder, level + 1);
    if (!result) result = continue_statement(builder, level + 1);
    if (!result) result = declare_statement(builder, level + 1);
    if (!result) result = goto_statement(builder, level + 1);
    if (!result) result = if_statement(builder, level + 1);
    if (!result) result = remove_java_statement(builder, level + 1);
    if (!result) result = return_statement(builder, level + 1);
    if (!result) result = while_loop_statement(builder, level + 1);
    if (!result) result = execute_statement(builder, level + 1);
    return result;
  }

  // opt_pl_statements_till(END | GO)
  static boolean pl_statement_list_e(PsiBuilder builder, int level) {
    // Statement list that stops before END or GO; used for BEGIN blocks and ELSE parts. Returns
    // true past the depth guards.
    return opt_pl_statements_till(builder, level + 1, pl_statement_list_e_0_0_parser_);
  }

  // Adapter passing the END | GO stop check to opt_pl_statements_till.
  static final Parser pl_statement_list_e_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return pl_statement_list_e_0_0(builder, level + 1);
    }
  };

  // END | GO
  private static boolean pl_statement_list_e_0_0(PsiBuilder builder, int level) {
    // Two distinct tokens, so order does not matter; the consumption is undone by the caller's
    // negated section.
    if (!recursion_guard_(builder, level, "pl_statement_list_e_0_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_END);
    if (!result) result = consumeToken(builder, ASE_GO);
    return result;
  }

  /* ********************************************************** */
  // !(AS | FOR | WITH) comma_list(procedure_parameter_definition)
  public static boolean procedure_non_paren_parameter_list (PsiBuilder builder, int level) {
    // Pins on a negative lookahead: if the next token is not AS, FOR or WITH, the list is
    // committed and even a bad first parameter yields an ASE_PARAMETER_LIST node with an error.
    // Example: CREATE PROC p @a int, @b int AS reads two definitions, while CREATE PROC p AS fails
    // the lookahead, rolls back and leaves AS for the tail.
    if (!recursion_guard_(builder, level, "procedure_non_paren_parameter_list")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_PARAMETER_LIST, "<procedure non paren parameter list>");
    result = procedure_non_paren_parameter_list_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && AseGeneratedParser.comma_list(builder, level + 1, procedure_parameter_definition_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !(AS | FOR | WITH)
  private static boolean procedure_non_paren_parameter_list_0(PsiBuilder builder, int level) {
    // _NOT_ section: consumes nothing and returns the negation of the AS | FOR | WITH check.
    if (!recursion_guard_(builder, level, "procedure_non_paren_parameter_list_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !procedure_non_paren_parameter_list_0_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // AS | FOR | WITH
  private static boolean procedure_non_paren_parameter_list_0_0(PsiBuilder builder, int level) {
    // Three distinct tokens tried in turn; any consumption is undone by the enclosing _NOT_
    // section.
    if (!recursion_guard_(builder, level, "procedure_non_paren_parameter_list_0_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_AS);
    if (!result) result = consumeToken(builder, ASE_FOR);
    if (!result) result = consumeToken(builder, ASE_WITH);
    return result;
  }

  /* ********************************************************** */
  // [(INOUT | OUT | IN)] symbolic_name type_element [VARYING] [= expression] [(OUTPUT | OUT)]
  public static boolean procedure_parameter_definition(PsiBuilder builder, int level) {
    // Optional direction word, name and type, then optional VARYING, default and OUTPUT/OUT. Only
    // the name and type can fail, and then the whole definition rolls back. Example: @a int = 5
    // OUTPUT reads name, type, default and OUTPUT.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_PARAMETER_DEFINITION, "<procedure parameter definition>");
    result = procedure_parameter_definition_0(builder, level + 1);
    result = result && parseIdentifier(builder, level + 1);
    result = result && AseDdlParsing.type_element(builder, level + 1);
    result = result && procedure_parameter_definition_3(builder, level + 1); // [VARYING]
    result = result && procedure_parameter_definition_4(builder, level + 1); // [= expression]
    result = result && procedure_parameter_definition_5(builder, level + 1); // [(OUTPUT | OUT)]
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // Adapter handing one procedure parameter at a time to p_opt_list or comma_list.
  static final Parser procedure_parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return procedure_parameter_definition(builder, level + 1);
    }
  };

  // [(INOUT | OUT | IN)]
  private static boolean procedure_parameter_definition_0(PsiBuilder builder, int level) {
    // Optional direction word; the result is ignored.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(builder, level + 1);
    return true;
  }

  // (INOUT | OUT | IN)
  private static boolean procedure_parameter_definition_0_0(PsiBuilder builder, int level) {
    // INOUT, OUT and IN are distinct tokens, so the order of the tries does not matter; with none
    // present the name comes next.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_0_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_INOUT);
    if (!result) result = consumeToken(builder, ASE_OUT);
    if (!result) result = consumeToken(builder, ASE_IN);
    return result;
  }

  // [VARYING]
  private static boolean procedure_parameter_definition_3(PsiBuilder builder, int level) {
    // Optional VARYING; the result is ignored.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_3")) return false;
    consumeToken(builder, ASE_VARYING);
    return true;
  }

  // [= expression]
  private static boolean procedure_parameter_definition_4(PsiBuilder builder, int level) {
    // Optional default value; the result is ignored.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_4")) return false;
    procedure_parameter_definition_4_0(builder, level + 1);
    return true;
  }

  // = expression
  private static boolean procedure_parameter_definition_4_0(PsiBuilder builder, int level) {
    // An '=' with no expression after it is rolled back, so the optional part reads nothing.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_4_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_OP_EQ);
    result = result && AseExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [(OUTPUT | OUT)]
  private static boolean procedure_parameter_definition_5(PsiBuilder builder, int level) {
    // Optional OUTPUT/OUT after the default; the result is ignored.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_5")) return false;
    procedure_parameter_definition_5_0(builder, level + 1);
    return true;
  }

  // (OUTPUT | OUT)
  private static boolean procedure_parameter_definition_5_0(PsiBuilder builder, int level) {
    // OUTPUT and OUT are distinct tokens, so the order does not matter.
    if (!recursion_guard_(builder, level, "procedure_parameter_definition_5_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_OUTPUT);
    if (!result) result = consumeToken(builder, ASE_OUT);
    return result;
  }

  /* ********************************************************** */
  // '(' procedure_parameter_definition_list ')'
  public static boolean procedure_paren_parameter_list(PsiBuilder builder, int level) {
    // Same as function_parameter_list but with the procedure parameter parser: peeks '(' and lets
    // p_opt_list read the list, marking it ASE_PARAMETER_LIST on success.
    if (!recursion_guard_(builder, level, "procedure_paren_parameter_list")) return false;
    if (!nextTokenIs(builder, ASE_LEFT_PAREN)) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = AseGeneratedParser.p_opt_list(builder, level + 1, procedure_parameter_definition_parser_);
    exit_section_(builder, marker, ASE_PARAMETER_LIST, result);
    return result;
  }

  /* ********************************************************** */
  // package_reference [ ; number ]
  public static boolean procedure_ref(PsiBuilder builder, int level) {
    // A package reference optionally followed by ';' and a number, as in p;2. The section carries
    // _COLLAPSE_ and the ASE_PROCEDURE_REFERENCE type; without a reference the rule fails and
    // rolls back.
    if (!recursion_guard_(builder, level, "procedure_ref")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, ASE_PROCEDURE_REFERENCE, "<procedure ref>");
    result = parseReference(builder, level + 1, SQL_PACKAGE_REFERENCE);
    result = result && procedure_ref_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // [ ; number ]
  private static boolean procedure_ref_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "procedure_ref_1")) return false;
    procedure_ref_1_0(builder, level + 1);
    return true;
  }

  // ; number
  private static boolean procedure_ref_1_0(PsiBuilder builder, int level) {
    // If ';' is not followed by a number, the plain marker rolls the ';' back so it can still end
    // the statement, as in EXEC p; EXEC q.
    if (!recursion_guard_(builder, level, "procedure_ref_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SEMICOLON);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REMOVE JAVA (CLASS comma_list(string) | PACKAGE comma_list(string) | JAR comma_list(string) [RETAIN CLASSES])
  public static boolean remove_java_statement(PsiBuilder builder, int level) {
    // consumeTokens with pin 2 over two tokens needs both REMOVE and JAVA; only then does the rule
    // commit, after which a missing CLASS, PACKAGE or JAR part is reported inside the
    // REMOVE_JAVA_STATEMENT node.
    if (!recursion_guard_(builder, level, "remove_java_statement")) return false;
    if (!nextTokenIs(builder, ASE_REMOVE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_REMOVE_JAVA_STATEMENT, null);
    result = consumeTokens(builder, 2, ASE_REMOVE, ASE_JAVA);
    pinned = result; // pin = 2
    result = result && remove_java_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CLASS comma_list(string) | PACKAGE comma_list(string) | JAR comma_list(string) [RETAIN CLASSES]
  private static boolean remove_java_statement_2(PsiBuilder builder, int level) {
    // Each branch starts with its own keyword and pins on it, so once the keyword is read the
    // branch counts even if its string list is missing.
    if (!recursion_guard_(builder, level, "remove_java_statement_2")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = remove_java_statement_2_0(builder, level + 1);
    if (!result) result = remove_java_statement_2_1(builder, level + 1);
    if (!result) result = remove_java_statement_2_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CLASS comma_list(string)
  private static boolean remove_java_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "remove_java_statement_2_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_CLASS);
    pinned = result; // pin = 1
    result = result && AseGeneratedParser.comma_list(builder, level + 1, string_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Adapter turning parseString into a Parser for comma_list.
  static final Parser string_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return parseString(builder, level + 1);
    }
  };

    // PACKAGE comma_list(string)
  private static boolean remove_java_statement_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "remove_java_statement_2_1")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_PACKAGE);
    pinned = result; // pin = 1
    result = result && AseGeneratedParser.comma_list(builder, level + 1, string_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // JAR comma_list(string) [RETAIN CLASSES]
  private static boolean remove_java_statement_2_2(PsiBuilder builder, int level) {
    // After JAR, the string list and the optional RETAIN CLASSES are each attempted, the second
    // even if the list failed.
    if (!recursion_guard_(builder, level, "remove_java_statement_2_2")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_JAR);
    pinned = result; // pin = 1
    result = result && report_error_(builder, AseGeneratedParser.comma_list(builder, level + 1, string_parser_));
    result = pinned && remove_java_statement_2_2_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [RETAIN CLASSES]
  private static boolean remove_java_statement_2_2_2(PsiBuilder builder, int level) {
    // parseTokens with pin 1: RETAIN alone is kept with CLASSES reported missing; the result is
    // ignored either way.
    if (!recursion_guard_(builder, level, "remove_java_statement_2_2_2")) return false;
    parseTokens(builder, 1, ASE_RETAIN, ASE_CLASSES);
    return true;
  }

  // RETURN [expression] [plan_clause]
  public static boolean return_statement(PsiBuilder builder, int level) {
    // Peeks and pins on RETURN. The value and the plan clause are both optional, so RETURN alone
    // matches and RETURN @x also reads the value.
    if (!recursion_guard_(builder, level, "return_statement")) return false;
    if (!nextTokenIs(builder, ASE_RETURN)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_RETURN_STATEMENT, null);
    result = consumeToken(builder, ASE_RETURN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, return_statement_1(builder, level + 1));
    result = pinned && return_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [expression]
  private static boolean return_statement_1(PsiBuilder builder, int level) {
    // Optional value; the result of value_expression is ignored.
    if (!recursion_guard_(builder, level, "return_statement_1")) return false;
    AseExpressionParsing.value_expression(builder, level + 1);
    return true;
  }

  // [plan_clause]
  private static boolean return_statement_2(PsiBuilder builder, int level) {
    // Optional plan clause; the result is ignored.
    if (!recursion_guard_(builder, level, "return_statement_2")) return false;
    AseDmlParsing.plan_clause(builder, level + 1);
    return true;
  }

  // RETURNS type_element
  public static boolean returns_clause(PsiBuilder builder, int level) {
    // Peeks and pins on RETURNS; a missing type is reported inside the RETURNS_CLAUSE node.
    if (!recursion_guard_(builder, level, "returns_clause")) return false;
    if (!nextTokenIs(builder, ASE_RETURNS)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_RETURNS_CLAUSE, null);
    result = consumeToken(builder, ASE_RETURNS);
    pinned = result; // pin = 1
    result = result && AseDdlParsing.type_element(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // opt_pl_statements_till(GO)
  static boolean statement_block(PsiBuilder builder, int level) {
    // Statement list that stops only before GO, so an END inside a procedure body does not end it.
    // Returns true past the depth guards.
    return opt_pl_statements_till(builder, level + 1, statement_block_0_0_parser_);
  }

  // Consumes GO directly; the negated section in opt_pl_statements_till_0_1 undoes it so GO stays
  // for the caller.
  static final Parser statement_block_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return consumeToken(builder, ASE_GO);
    }
  };

  /* ********************************************************** */
  // THEN opt_pl_statements_till(END | ELSE | WHEN | GO)
  public static boolean then_clause(PsiBuilder builder, int level) {
    // Peeks and pins on THEN. Statements run until END, ELSE, WHEN or GO is ahead, which covers
    // the next WHEN of a CASE, an ELSE or ELSE IF, END and END IF.
    if (!recursion_guard_(builder, level, "then_clause")) return false;
    if (!nextTokenIs(builder, ASE_THEN)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_THEN_CLAUSE, null);
    result = consumeToken(builder, ASE_THEN);
    pinned = result; // pin = 1
    result = result && opt_pl_statements_till(builder, level + 1, then_clause_1_0_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Adapter passing the END | ELSE | WHEN | GO stop check to opt_pl_statements_till.
  static final Parser then_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return then_clause_1_0(builder, level + 1);
    }
  };

  // END | ELSE | WHEN | GO
  private static boolean then_clause_1_0(PsiBuilder builder, int level) {
    // Four distinct tokens, so the order of the tries does not matter; consumption is undone by
    // the caller's negated section.
    if (!recursion_guard_(builder, level, "then_clause_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, ASE_END);
    if (!result) result = consumeToken(builder, ASE_ELSE);
    if (!result) result = consumeToken(builder, ASE_WHEN);
    if (!result) result = consumeToken(builder, ASE_GO);
    return result;
  }

  // ELSE statement
  public static boolean tsql_else_clause(PsiBuilder builder, int level) {
    // ELSE followed by exactly one statement from AseGeneratedParser.statement. It produces the
    // same ASE_ELSE_CLAUSE type as else_clause, so both IF forms give the same node kind.
    if (!recursion_guard_(builder, level, "tsql_else_clause")) return false;
    if (!nextTokenIs(builder, ASE_ELSE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_ELSE_CLAUSE, null);
    result = consumeToken(builder, ASE_ELSE);
    pinned = result; // pin = 1
    result = result && AseGeneratedParser.statement(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // statement
  public static boolean tsql_then_clause(PsiBuilder builder, int level) {
    // Exactly one statement, typed ASE_THEN_CLAUSE like then_clause. Not pinned: if no statement
    // parses, the marker rolls back and if_statement_tsql_tail records the error.
    if (!recursion_guard_(builder, level, "tsql_then_clause")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_THEN_CLAUSE, "<tsql then clause>");
    result = AseGeneratedParser.statement(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // FOR (READ ONLY | UPDATE [OF column_long_list])
  public static boolean updatability_clause(PsiBuilder builder, int level) {
    // Peeks FOR. pinned is never set in this method, so when neither READ ONLY nor UPDATE follows,
    // the section rolls FOR back and the rule fails.
    if (!recursion_guard_(builder, level, "updatability_clause")) return false;
    if (!nextTokenIs(builder, ASE_FOR)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_UPDATABILITY_CLAUSE, null);
    result = consumeToken(builder, ASE_FOR);
    result = result && updatability_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // READ ONLY | UPDATE [OF column_long_list]
  private static boolean updatability_clause_1(PsiBuilder builder, int level) {
    // READ ONLY uses parseTokens with pin 1: READ followed by something else is kept with ONLY
    // reported missing; otherwise the UPDATE branch is tried.
    if (!recursion_guard_(builder, level, "updatability_clause_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = parseTokens(builder, 1, ASE_READ, ASE_ONLY);
    if (!result) result = updatability_clause_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // UPDATE [OF column_long_list]
  private static boolean updatability_clause_1_1(PsiBuilder builder, int level) {
    // Pins on UPDATE; the OF column list is optional.
    if (!recursion_guard_(builder, level, "updatability_clause_1_1")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_UPDATE);
    pinned = result; // pin = 1
    result = result && updatability_clause_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [OF column_long_list]
  private static boolean updatability_clause_1_1_1(PsiBuilder builder, int level) {
    // Optional OF list; the result is ignored.
    if (!recursion_guard_(builder, level, "updatability_clause_1_1_1")) return false;
    updatability_clause_1_1_1_0(builder, level + 1);
    return true;
  }

  // OF column_long_list
  private static boolean updatability_clause_1_1_1_0(PsiBuilder builder, int level) {
    // Pins on OF; a missing column list is reported but the part still counts.
    if (!recursion_guard_(builder, level, "updatability_clause_1_1_1_0")) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_OF);
    pinned = result; // pin = 1
    result = result && AseGeneratedParser.column_long_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // variable_reference type_element
  public static boolean variable_definition(PsiBuilder builder, int level) {
    // Variable reference then type, with no pin: a reference without a type rolls back and the
    // rule fails.
    if (!recursion_guard_(builder, level, "variable_definition")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_VARIABLE_DEFINITION, "<variable definition>");
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && AseDdlParsing.type_element(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // variable_definition
  static final Parser variable_definition_parser_ = new Parser() {
    // Adapter handing one variable definition at a time to comma_list.
    public boolean parse(PsiBuilder builder, int level) {
      return variable_definition(builder, level + 1);
    }
  };

  // comma_list(variable_definition)
  static boolean variable_definition_list(PsiBuilder builder, int level) {
    // Returns whatever AseGeneratedParser.comma_list returns for a list of variable definitions.
    return AseGeneratedParser.comma_list(builder, level + 1, variable_definition_parser_);
  }

  // WHILE loop_condition [plan_clause] statement
  public static boolean while_loop_statement(PsiBuilder builder, int level) {
    // Peeks WHILE; pin 2 commits only after both WHILE and a condition parse, so a WHILE whose
    // condition fails is rolled back and the statement fails. After the pin, the optional plan
    // clause and the body are both attempted; the body is one statement from
    // AseGeneratedParser.statement.
    if (!recursion_guard_(builder, level, "while_loop_statement")) return false;
    if (!nextTokenIs(builder, ASE_WHILE)) return false;
    boolean result = false;
    boolean pinned = false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ASE_WHILE_LOOP_STATEMENT, null);
    result = consumeToken(builder, ASE_WHILE);
    result = result && loop_condition(builder, level + 1);
    pinned = result; // pin = 2
    result = result && report_error_(builder, while_loop_statement_2(builder, level + 1));
    result = pinned && AseGeneratedParser.statement(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [plan_clause]
  private static boolean while_loop_statement_2(PsiBuilder builder, int level) {
    // Optional plan clause between the condition and the body; the result is ignored.
    if (!recursion_guard_(builder, level, "while_loop_statement_2")) return false;
    AseDmlParsing.plan_clause(builder, level + 1);
    return true;
  }

}
