/*
 * Parses HSQLDB routines and the procedural statements in their bodies. pl_statement tries its
 * alternatives in order: labeled blocks and loops, control statements, declarations, assignments,
 * then the generated parser's statement_inner. statement_list repeats pl_statement, each statement
 * ended by a semicolon, until a token that closes the enclosing construct. create_routine and
 * create_method_statement read the header and parameters, then routine_tail, which loops over
 * characteristics before the body. Variable declarations and assignments roll back when they do
 * not match; constructs known by their leading tokens close their node and return true even when
 * their rest fails.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB's routines and their procedural statements: CREATE PROCEDURE and FUNCTION (parameters, RETURNS, the
 * characteristics, a body of SQL or an external Java method), blocks ({@code BEGIN [ATOMIC] ... END}), declarations,
 * assignments, IF, CASE, the loops, ITERATE, LEAVE, RETURN, SIGNAL and RESIGNAL, and any other statement inside them.
 */
public class HsqlPlParsing {
  /** Where a list of statements ends. */
  private static final TokenSet LIST_ENDS = TokenSet.create(HSQL_END, HSQL_ELSE, HSQL_ELSEIF, HSQL_UNTIL, HSQL_WHEN);
  /**
   * Tells statement_list which tokens to skip after a failed statement; skipping goes on while
   * this returns true.
   */
  private static final Parser RECOVER = (b, l) -> HsqlGeneratedParser.pl_statement_recover(b, l);

  /** At the top level: a variable's declaration or an assignment (the other statements are SQL's). */
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    // Both alternatives roll back unless they match, so on failure this returns false having
    // consumed nothing.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_GENERAL_PL_STATEMENT, null);
    boolean r = declare_variable_statement(b, l + 1) || set_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A statement of a routine's body or a trigger's: a procedural one, a block, or any SQL statement. */
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_PL_STATEMENT, "<statement>");
    boolean r;
    // A name followed by ':' is a label, and it must be followed by a block or a loop, as in
    // outer: LOOP ... END LOOP outer.
    if (isName(b, b.getTokenType()) && b.lookAhead(1) == HSQL_COLON) {
      Marker label = b.mark();
      parseIdentifier(b, l + 1);
      label.done(SQL_LABEL_DEFINITION);
      consumeToken(b, HSQL_COLON);
      r = report_error_(b, block_statement(b, l + 1) || loop_statement(b, l + 1));
    }
    else {
      // The order matters. declare_statement, which needs a handler kind or CURSOR/CONDITION in
      // its lookahead, comes before declare_variable_statement. A SET without '=' rolls back, so
      // statement_inner can still read it.
      r = block_statement(b, l + 1) || loop_statement(b, l + 1) || control_statement(b, l + 1) || declare_statement(b, l + 1)
          || declare_variable_statement(b, l + 1) || set_statement(b, l + 1) || HsqlGeneratedParser.statement_inner(b, l + 1);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code BEGIN [[NOT] ATOMIC] statements END [label]}. */
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, HSQL_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_BLOCK_STATEMENT, null);
    consumeToken(b, HSQL_BEGIN);
    // NOT and ATOMIC are each optional, so BEGIN, BEGIN ATOMIC and BEGIN NOT ATOMIC are all taken.
    consumeToken(b, HSQL_NOT);
    consumeToken(b, HSQL_ATOMIC);
    // statement_list always returns true, so r depends only on END. The end label is read only
    // after END.
    boolean r = statement_list(b, l + 1) && report_error_(b, consumeToken(b, HSQL_END));
    if (r) end_label(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** Statements, each ended by a semicolon, up to the END (ELSE, ELSEIF, UNTIL, WHEN) of what holds them. */
  private static boolean statement_list(PsiBuilder b, int l) {
    // LIST_ENDS includes ELSE, ELSEIF, UNTIL and WHEN, so the lists inside IF, CASE and REPEAT
    // stop at the next branch or condition and leave that keyword to the caller.
    while (!b.eof() && !LIST_ENDS.contains(b.getTokenType())) {
      int position = current_position_(b);
      Marker m = enter_section_(b, l, _NONE_);
      boolean r = report_error_(b, pl_statement(b, l + 1)) && report_error_(b, consumeToken(b, HSQL_SEMICOLON));
      // RECOVER is passed only on failure, so the section skips tokens while it holds. The check
      // below forces one step when nothing was consumed, since otherwise the loop would meet the
      // same token forever.
      exit_section_(b, l, m, r, true, r ? null : RECOVER);
      // a token that starts no statement here is passed over with what follows it up to the next statement
      if (!r && position == current_position_(b)) for (b.advanceLexer(); !b.eof() && RECOVER.parse(b, l); ) b.advanceLexer();
      // A semicolon left after recovery is taken, so the next pass starts at a new statement.
      if (!r) consumeTokenFast(b, HSQL_SEMICOLON);
    }
    return true;
  }

  private static void end_label(PsiBuilder b, int l) {
    if (isName(b, b.getTokenType())) parseReference(b, l + 1, SQL_LABEL_REFERENCE);
  }

  /** WHILE, LOOP, REPEAT and FOR loops. */
  private static boolean loop_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t != HSQL_WHILE && t != HSQL_LOOP && t != HSQL_REPEAT && t != HSQL_FOR) return false;
    Marker m = enter_section_(b, l, _NONE_);
    b.advanceLexer();
    boolean r = true;
    // WHILE reads its condition and DO, and FOR reads an optional name AS, a query and DO. LOOP
    // and REPEAT go straight to the body.
    if (t == HSQL_WHILE) r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && report_error_(b, consumeToken(b, HSQL_DO));
    if (t == HSQL_FOR) {
      // The FOR loop's name is consumed as a plain token, with no definition node.
      if (isName(b, b.getTokenType()) && b.lookAhead(1) == HSQL_AS) consumeTokens(b, 0, b.getTokenType(), HSQL_AS);
      r = report_error_(b, HsqlDmlParsing.top_query_expression(b, l + 1)) && report_error_(b, consumeToken(b, HSQL_DO));
    }
    r = r && statement_list(b, l + 1);
    if (r && t == HSQL_REPEAT) r = report_error_(b, consumeToken(b, HSQL_UNTIL) && HsqlExpressionParsing.value_expression(b, l + 1));
    // Every loop ends with END and its own keyword again, as in END WHILE, then an optional label.
    if (r) r = report_error_(b, consumeToken(b, HSQL_END) && consumeToken(b, t));
    if (r) end_label(b, l + 1);
    // The node type is chosen at exit from the opening keyword, which is why the section was
    // opened untyped.
    exit_section_(b, l, m, t == HSQL_WHILE ? HSQL_WHILE_LOOP_STATEMENT : t == HSQL_LOOP ? HSQL_LOOP_STATEMENT
                                    : t == HSQL_REPEAT ? HSQL_REPEAT_LOOP_STATEMENT : HSQL_FOR_LOOP_STATEMENT, r, true, null);
    return true;
  }

  /** IF, CASE, ITERATE, LEAVE, RETURN, SIGNAL, RESIGNAL and OPEN. */
  private static boolean control_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // ITERATE and LEAVE build continue and exit nodes.
    IElementType type = t == HSQL_IF ? HSQL_IF_STATEMENT : t == HSQL_CASE ? HSQL_CASE_STATEMENT : t == HSQL_ITERATE ? HSQL_CONTINUE_STATEMENT
      : t == HSQL_LEAVE ? HSQL_EXIT_STATEMENT : t == HSQL_RETURN ? HSQL_RETURN_STATEMENT : t == HSQL_SIGNAL ? HSQL_SIGNAL_STATEMENT
      : t == HSQL_RESIGNAL ? HSQL_RESIGNAL_STATEMENT : t == HSQL_OPEN ? HSQL_OPEN_CURSOR_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_);
    b.advanceLexer();
    boolean r = true;
    if (t == HSQL_IF) {
      do {
        // Each IF or ELSEIF branch is a condition, THEN and statements; the list stops at ELSEIF,
        // ELSE or END because they are in LIST_ENDS.
        r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1) && consumeToken(b, HSQL_THEN)) && statement_list(b, l + 1);
      }
      while (r && consumeToken(b, HSQL_ELSEIF));
      if (r && consumeToken(b, HSQL_ELSE)) r = statement_list(b, l + 1);
    }
    else if (t == HSQL_CASE) {
      // If WHEN does not follow CASE directly, an operand comes first (the simple form); otherwise
      // the CASE is searched.
      if (!nextTokenIs(b, HSQL_WHEN)) r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
      while (r && consumeToken(b, HSQL_WHEN)) {
        r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1) && consumeToken(b, HSQL_THEN)) && statement_list(b, l + 1);
      }
      if (r && consumeToken(b, HSQL_ELSE)) r = statement_list(b, l + 1);
    }
    else if (t == HSQL_ITERATE || t == HSQL_LEAVE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_LABEL_REFERENCE));
    }
    else if (t == HSQL_RETURN) {
      // RETURN's value is optional: a semicolon or the end of input right after it means there is
      // none.
      if (!nextTokenIs(b, HSQL_SEMICOLON) && !b.eof()) r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    }
    else if (t == HSQL_OPEN) {
      r = report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE));
    }
    else {
      // SIGNAL and RESIGNAL reach here. Both take SQLSTATE [VALUE] 'code', and only SIGNAL takes a
      // condition name instead, so a bare RESIGNAL is accepted. An optional SET MESSAGE_TEXT =
      // value follows.
      if (consumeToken(b, HSQL_SQLSTATE)) {
        consumeToken(b, HSQL_VALUE);
        r = report_error_(b, parseString(b, l + 1));
      }
      else if (t == HSQL_SIGNAL) {
        r = report_error_(b, parseReference(b, l + 1, SQL_CONDITION_REFERENCE));
      }
      if (r && consumeToken(b, HSQL_SET)) {
        r = report_error_(b, consumeToken(b, HSQL_MESSAGE_TEXT) && consumeToken(b, HSQL_OP_EQ) && HsqlExpressionParsing.value_expression(b, l + 1));
      }
    }
    // IF and CASE end with END IF and END CASE.
    if (r && (t == HSQL_IF || t == HSQL_CASE)) r = report_error_(b, consumeToken(b, HSQL_END) && consumeToken(b, t));
    exit_section_(b, l, m, type, r, true, null);
    return true;
  }

  /** A handler's, a cursor's or a condition's declaration (a variable's is {@link #declare_variable_statement}). */
  private static boolean declare_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_DECLARE)) return false;
    IElementType next = b.lookAhead(1);
    // A handler is told apart by CONTINUE, EXIT or UNDO after DECLARE. Its conditions follow
    // HANDLER FOR, and its action is one more pl_statement.
    if (next == HSQL_CONTINUE || next == HSQL_EXIT || next == HSQL_UNDO) {
      Marker m = enter_section_(b, l, _NONE_, HSQL_DECLARE_HANDLER_STATEMENT, null);
      consumeTokens(b, 0, HSQL_DECLARE, next);
      boolean r = report_error_(b, consumeTokens(b, 0, HSQL_HANDLER, HSQL_FOR));
      do {
        // (consumeToken(VALUE) || true) makes VALUE optional while keeping SQLSTATE and its string
        // in one alternative; a plain name is read as a condition reference.
        r = r && report_error_(b, consumeToken(b, HSQL_SQLEXCEPTION) || consumeToken(b, HSQL_SQLWARNING)
                                  || consumeTokens(b, 0, HSQL_NOT, HSQL_FOUND)
                                  || consumeToken(b, HSQL_SQLSTATE) && (consumeToken(b, HSQL_VALUE) || true) && parseString(b, l + 1)
                                  || parseReference(b, l + 1, SQL_CONDITION_REFERENCE));
      }
      while (r && consumeToken(b, HSQL_COMMA));
      r = r && report_error_(b, pl_statement(b, l + 1));
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    IElementType kind = b.lookAhead(2);
    // Without a name, and CURSOR or CONDITION two tokens on, nothing is consumed, and false lets
    // declare_variable_statement try.
    if (!isName(b, next) || kind != HSQL_CURSOR && kind != HSQL_CONDITION) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DECLARE_STATEMENT, null);
    consumeToken(b, HSQL_DECLARE);
    Marker definition = b.mark();
    parseIdentifier(b, l + 1);
    consumeToken(b, kind);
    boolean r = true;
    if (kind == HSQL_CURSOR) {
      // A cursor is c CURSOR [WITH|WITHOUT RETURN] FOR query; a condition takes an optional FOR
      // SQLSTATE [VALUE] 'code'.
      if (consumeToken(b, HSQL_WITH) || consumeToken(b, HSQL_WITHOUT)) r = report_error_(b, consumeToken(b, HSQL_RETURN));
      r = r && report_error_(b, consumeToken(b, HSQL_FOR) && HsqlDmlParsing.top_query_expression(b, l + 1));
    }
    else if (consumeTokens(b, 0, HSQL_FOR, HSQL_SQLSTATE)) {
      consumeToken(b, HSQL_VALUE);
      r = report_error_(b, parseString(b, l + 1));
    }
    // The definition node spans the name through the cursor's query or the condition's SQLSTATE.
    definition.done(kind == HSQL_CURSOR ? SQL_CURSOR_DEFINITION : SQL_VARIABLE_DEFINITION);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DECLARE name[, name] type [DEFAULT value]}; nothing is taken unless the names are followed by a type. */
  private static boolean declare_variable_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_DECLARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DECLARE_VARIABLE_STATEMENT, null);
    consumeToken(b, HSQL_DECLARE);
    boolean r;
    do {
      Marker definition = b.mark();
      r = parseIdentifier(b, l + 1);
      // A missing name drops its definition marker and ends the list with r false.
      if (r) definition.done(SQL_VARIABLE_DEFINITION);
      else definition.drop();
    }
    while (r && consumeToken(b, HSQL_COMMA));
    r = r && HsqlDdlParsing.type_element(b, l + 1);
    if (r && consumeToken(b, HSQL_DEFAULT)) r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    // The section is unpinned: when no type follows the names, it rolls back to before DECLARE and
    // false is returned. DECLARE n, m INT DEFAULT 0 declares two variables.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code SET target = value} or {@code SET (a, b) = row}; nothing is taken unless '=' follows the target. */
  private static boolean set_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_STATEMENT, null);
    consumeToken(b, HSQL_SET);
    Marker assignment = b.mark();
    // A parenthesized column list is tried before a single target, for SET (a, b) = row.
    boolean r = HsqlGeneratedParser.column_list_as_ref_list(b, l + 1) || parseLValueExpression(b, l + 1);
    boolean p = r && consumeToken(b, HSQL_OP_EQ);
    r = p && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    if (p) assignment.done(SQL_SET_ASSIGNMENT);
    else assignment.drop();
    // '=' pins the section: once it is seen, the node stays even if the value fails. Without it,
    // everything rolls back and false is returned.
    exit_section_(b, l, m, r, p, null);
    return p;
  }

  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    return create_routine(b, l + 1, HSQL_PROCEDURE, HSQL_CREATE_PROCEDURE_STATEMENT, SQL_PROCEDURE_DEFINITION);
  }

  public static boolean create_function_statement(PsiBuilder b, int l) {
    return create_routine(b, l + 1, HSQL_FUNCTION, HSQL_CREATE_FUNCTION_STATEMENT, SQL_FUNCTION_DEFINITION);
  }

  /** {@code CREATE [INSTANCE|STATIC|CONSTRUCTOR] METHOD name (parameters) [RETURNS type] FOR type ...}. */
  public static boolean create_method_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    IElementType next = b.lookAhead(1);
    // All of CREATE's lookahead is checked before anything is consumed, so a CREATE of another
    // kind is left untouched.
    if (next != HSQL_METHOD && (next != HSQL_INSTANCE && next != HSQL_STATIC && next != HSQL_CONSTRUCTOR || b.lookAhead(2) != HSQL_METHOD)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_METHOD_STATEMENT, null);
    consumeToken(b, HSQL_CREATE);
    if (next != HSQL_METHOD) consumeToken(b, next);
    consumeToken(b, HSQL_METHOD);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_METHOD_REFERENCE)) && parameters(b, l + 1);
    if (r && consumeToken(b, HSQL_RETURNS)) r = report_error_(b, HsqlDdlParsing.type_element(b, l + 1));
    r = r && report_error_(b, consumeToken(b, HSQL_FOR) && parseReference(b, l + 1, SQL_TYPE_REFERENCE)) && routine_tail(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE PROCEDURE|FUNCTION name (parameters) [RETURNS type|TABLE (columns)] characteristics body}. */
  private static boolean create_routine(PsiBuilder b, int l, IElementType keyword, IElementType type, IElementType definition) {
    if (!recursion_guard_(b, l, "create_routine")) return false;
    if (!nextTokenIs(b, HSQL_CREATE) || b.lookAhead(1) != keyword) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeTokens(b, 0, HSQL_CREATE, keyword);
    Marker routine = b.mark();
    // The definition marker spans the name through the body. A failed step skips the later ones,
    // but the node is still closed.
    boolean r = report_error_(b, parseReference(b, l + 1, keyword == HSQL_FUNCTION ? SQL_FUNCTION_REFERENCE : SQL_PROCEDURE_REFERENCE));
    r = r && parameters(b, l + 1);
    if (r && keyword == HSQL_FUNCTION) {
      Marker returns = b.mark();
      // A function must have RETURNS, followed either by TABLE and a column list or by a type;
      // procedures skip this.
      r = report_error_(b, consumeToken(b, HSQL_RETURNS));
      if (r && consumeToken(b, HSQL_TABLE)) r = report_error_(b, HsqlDdlParsing.table_element_list(b, l + 1));
      else r = r && report_error_(b, HsqlDdlParsing.type_element(b, l + 1));
      returns.done(SQL_RETURNS_CLAUSE);
    }
    r = r && routine_tail(b, l + 1);
    routine.done(definition);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code ([IN|OUT|INOUT] [name] type, ...)}. */
  private static boolean parameters(PsiBuilder b, int l) {
    // Without '(' an error is reported and false is returned, which skips the rest of the routine.
    if (!report_error_(b, nextTokenIs(b, HSQL_LEFT_PAREN))) return false;
    Marker list = b.mark();
    consumeToken(b, HSQL_LEFT_PAREN);
    boolean r = true;
    if (!nextTokenIs(b, HSQL_RIGHT_PAREN)) {
      do {
        Marker parameter = b.mark();
        if (!consumeToken(b, HSQL_IN) && !consumeToken(b, HSQL_OUT)) consumeToken(b, HSQL_INOUT);
        // a name is there where a type follows it
        Marker name = b.mark();
        // A parameter is first read as a name plus a type. If that fails, the name is rolled back
        // and the words are reread as a type alone. For (x INT), x and INT parse. For (INT), where
        // INT reads as a name, the type check then meets ')' and fails, so INT is reread as the
        // type.
        if (!parseIdentifier(b, l + 1) || !HsqlDdlParsing.type_element(b, l + 1)) {
          name.rollbackTo();
          r = report_error_(b, HsqlDdlParsing.type_element(b, l + 1));
        }
        else name.drop();
        parameter.done(SQL_PARAMETER_DEFINITION);
      }
      while (r && consumeToken(b, HSQL_COMMA));
    }
    // An empty list goes straight to ')'.
    r = r && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN));
    list.done(SQL_PARAMETER_LIST);
    return r;
  }

  /** A routine's characteristics, then its body. */
  private static boolean routine_tail(PsiBuilder b, int l) {
    // empty_element_parsed_guard_ ends the tail with false if a characteristic claims success at
    // an unchanged position, which would otherwise loop forever.
    for (int position = current_position_(b); routine_characteristic(b, l + 1); position = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "routine_tail", position)) return false;
    }
    return report_error_(b, routine_body(b, l + 1));
  }

  private static boolean routine_characteristic(PsiBuilder b, int l) {
    // SPECIFIC, CONTAINS, READS and MODIFIES return false when their rest is missing, which ends
    // the loop before the body.
    if (language_clause(b, l) || data_access_clause(b, l) || null_call_clause(b, l) || returned_result_sets_characteristic_clause(b, l)) return true;
    if (consumeToken(b, HSQL_SPECIFIC)) return report_error_(b, parseIdentifier(b, l + 1));
    if (consumeTokens(b, 1, HSQL_PARAMETER, HSQL_STYLE)) return report_error_(b, consumeToken(b, HSQL_JAVA) || consumeToken(b, HSQL_SQL));
    if (consumeTokens(b, 0, HSQL_NOT, HSQL_DETERMINISTIC) || consumeToken(b, HSQL_DETERMINISTIC)) return true;
    // A token that starts no characteristic returns false, and the body is read next.
    return consumeTokens(b, 0, HSQL_NEW, HSQL_SAVEPOINT, HSQL_LEVEL);
  }

  /** {@code LANGUAGE SQL|JAVA}. */
  public static boolean language_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_LANGUAGE)) return false;
    Marker m = b.mark();
    consumeToken(b, HSQL_LANGUAGE);
    report_error_(b, consumeToken(b, HSQL_SQL) || consumeToken(b, HSQL_JAVA));
    m.done(SQL_LANGUAGE_CLAUSE);
    return true;
  }

  /** {@code NO SQL}, {@code CONTAINS SQL}, {@code READS SQL DATA} or {@code MODIFIES SQL DATA}. */
  public static boolean data_access_clause(PsiBuilder b, int l) {
    // NO is taken only with SQL after it; a lone NO is left unconsumed.
    if (b.getTokenType() == HSQL_NO && b.lookAhead(1) == HSQL_SQL) return consumeTokens(b, 0, HSQL_NO, HSQL_SQL);
    if (consumeToken(b, HSQL_CONTAINS)) return report_error_(b, consumeToken(b, HSQL_SQL));
    if (!consumeToken(b, HSQL_READS) && !consumeToken(b, HSQL_MODIFIES)) return false;
    return report_error_(b, consumeTokens(b, 0, HSQL_SQL, HSQL_DATA));
  }

  /** {@code RETURNS NULL ON NULL INPUT} or {@code CALLED ON NULL INPUT}. */
  public static boolean null_call_clause(PsiBuilder b, int l) {
    // RETURNS counts only when NULL follows, so a RETURNS of another kind is not consumed here.
    // CALLED is consumed at once. Both forms then need ON NULL INPUT.
    if (!(b.getTokenType() == HSQL_RETURNS && b.lookAhead(1) == HSQL_NULL) && !consumeToken(b, HSQL_CALLED)) return false;
    if (nextTokenIs(b, HSQL_RETURNS)) consumeTokens(b, 0, HSQL_RETURNS, HSQL_NULL);
    return report_error_(b, consumeTokens(b, 0, HSQL_ON, HSQL_NULL, HSQL_INPUT));
  }

  /** {@code DYNAMIC RESULT SETS n}. */
  public static boolean returned_result_sets_characteristic_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, HSQL_DYNAMIC)) return false;
    // Needs RESULT SETS and a number, as in DYNAMIC RESULT SETS 1.
    return report_error_(b, consumeTokens(b, 0, HSQL_RESULT, HSQL_SETS) && parseNumber(b, l + 1));
  }

  /** {@code EXTERNAL NAME 'method'}, or a statement of SQL (a block, a RETURN...). */
  public static boolean routine_body(PsiBuilder b, int l) {
    if (consumeToken(b, HSQL_EXTERNAL)) return report_error_(b, consumeToken(b, HSQL_NAME) && parseString(b, l + 1));
    // Anything other than EXTERNAL is read as a single pl_statement, such as a BEGIN ... END block
    // or a RETURN.
    return pl_statement(b, l + 1);
  }
}
