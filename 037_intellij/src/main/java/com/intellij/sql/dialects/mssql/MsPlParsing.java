/*
 * Parses T-SQL's flow-of-control statements: batch_statement picks a parser from the current
 * keyword, and most of them go through statement(), which opens a node, skips the keyword and runs
 * a tail parser. Nested statements (block contents and IF, ELSE and WHILE bodies) come back
 * through MsDdlParsing.statement_parser_ one level deeper, and recursion_guard_ limits the depth.
 * A statement's end is found by looking ahead: startsStatement rolls its trial parse back, and
 * END, GO and end of file also end a statement. Once their keyword is seen, most of these parsers
 * return true and report errors inside the node, so a broken statement still becomes a node.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * T-SQL's flow of control: BEGIN ... END blocks, BEGIN TRY ... END TRY BEGIN CATCH ... END CATCH, IF/ELSE, WHILE, BREAK,
 * CONTINUE, GOTO and labels, RETURN, DECLARE (variables, table variables and cursors), EXEC(UTE) of a procedure and
 * THROW; and a cursor as a variable's value.
 */
public class MsPlParsing {
  /** {@code name:}. */
  static boolean label_definition(PsiBuilder b, int l) {
    // Both the name and the colon after it are checked by lookahead before anything is marked, so
    // when the result is false nothing has been consumed.
    if (!isName(b, b.getTokenType()) || b.lookAhead(1) != SqlTokens.SQL_COLON) return false;
    Marker m = b.mark();
    parseIdentifier(b, l + 1);
    consumeToken(b, SqlTokens.SQL_COLON);
    m.done(SQL_LABEL_DEFINITION);
    return true;
  }

  /** {@code BEGIN statement... END}, or {@code BEGIN TRY statement... END TRY BEGIN CATCH statement... END CATCH}. */
  static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
    // The token after BEGIN decides the node: BEGIN TRY gives a try-catch statement, and any other
    // token gives a plain block.
    boolean tryCatch = b.lookAhead(1) == MSSQL_TRY;
    Marker m = enter_section_(b, l, _NONE_, tryCatch ? MSSQL_TRY_CATCH_STATEMENT : MSSQL_BLOCK_STATEMENT, null);
    boolean r = block(b, l + 1, tryCatch ? MSSQL_TRY : null);
    if (r && tryCatch) {
      Marker handler = b.mark();
      // The CATCH block must follow at once as BEGIN CATCH. The clause node is closed even when it
      // is missing, and the error is recorded inside it.
      r = report_error_(b, nextTokenIs(b, MSSQL_BEGIN) && b.lookAhead(1) == MSSQL_CATCH && block(b, l + 1, MSSQL_CATCH));
      handler.done(MSSQL_CATCH_CLAUSE);
    }
    // The section is pinned and the result is true whatever r is, so the caller treats the
    // statement as consumed even when it has errors.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code BEGIN [word] statement... END [word]}. */
  private static boolean block(PsiBuilder b, int l, IElementType word) {
    consumeToken(b, MSSQL_BEGIN);
    if (word != null) consumeToken(b, word);
    // GO ends a batch, so it also closes an unfinished block. Stray semicolons between statements
    // are skipped.
    while (!b.eof() && !nextTokenIs(b, MSSQL_END) && !nextTokenIs(b, MSSQL_GO)) {
      if (consumeToken(b, SqlTokens.SQL_SEMICOLON)) continue;
      // A statement that cannot be parsed stops the block with an error rather than skipping
      // tokens.
      if (!MsDdlParsing.statement_parser_.parse(b, l + 1)) {
        report_error_(b, false);
        return false;
      }
    }
    // With a word, the closing must repeat it, as in END TRY or END CATCH. A plain block needs END
    // alone.
    return report_error_(b, consumeToken(b, MSSQL_END) && (word == null || consumeToken(b, word)));
  }

  /** The statements of T-SQL's flow of control. */
  static boolean batch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "batch_statement")) return false;
    IElementType t = b.getTokenType();
    if (t == MSSQL_BEGIN) return block_statement(b, l + 1);
    if (t == MSSQL_IF) return if_statement(b, l + 1);
    // WHILE takes a condition and then exactly one statement, which is usually a BEGIN ... END
    // block.
    if (t == MSSQL_WHILE) return statement(b, l, MSSQL_WHILE_LOOP_STATEMENT, (b1, l1) -> MsExpressionParsing.value_expression(b1, l1 + 1) && body(b1, l1 + 1));
    if (t == MSSQL_BREAK) return statement(b, l, MSSQL_BREAK_STATEMENT, null);
    if (t == MSSQL_CONTINUE) return statement(b, l, MSSQL_CONTINUE_STATEMENT, null);
    if (t == MSSQL_GOTO) return statement(b, l, MSSQL_GOTO_STATEMENT, (b1, l1) -> parseReference(b1, l1 + 1, SQL_LABEL_REFERENCE));
    if (t == MSSQL_RETURN) return statement(b, l, MSSQL_RETURN_STATEMENT, (b1, l1) -> {
      // The value is optional: RETURN directly before END or another statement takes none, and a
      // missing value is never an error.
      if (!startsStatement(b1, l1) && !nextTokenIs(b1, MSSQL_END)) MsExpressionParsing.value_expression(b1, l1 + 1);
      return true;
    });
    // THROW with nothing after it, meaning the next token starts a statement or the file ends,
    // takes no arguments. Otherwise it needs a comma list of values.
    if (t == MSSQL_THROW) return statement(b, l, MSSQL_THROW_STATEMENT, (b1, l1) ->
      startsStatement(b1, l1) || b1.eof() || MsGeneratedParser.comma_list(b1, l1 + 1, MsDmlParsing.VALUE));
    if (t == MSSQL_DECLARE) return statement(b, l, MSSQL_DECLARE_STATEMENT, (b1, l1) -> MsGeneratedParser.comma_list(b1, l1 + 1, MsPlParsing::variable_definition));
    if (t == MSSQL_EXEC || t == MSSQL_EXECUTE) return statement(b, l, MSSQL_EXECUTE_STATEMENT, MsPlParsing::execute_call);
    // Any other keyword returns false and leaves the tokens to the other statement parsers.
    return false;
  }

  /** A statement of its keyword and what follows. */
  private static boolean statement(PsiBuilder b, int l, IElementType type, Parser tail) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    // A null tail means the keyword is the whole statement, as with BREAK or CONTINUE.
    boolean r = tail == null || report_error_(b, tail.parse(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** One statement, the body of IF, ELSE or WHILE. */
  private static boolean body(PsiBuilder b, int l) {
    return MsDdlParsing.statement_parser_.parse(b, l + 1);
  }

  /** {@code IF condition statement [ELSE statement]}. */
  private static boolean if_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_IF_STATEMENT, null);
    consumeToken(b, MSSQL_IF);
    // ELSE is looked for only after the condition and the body have parsed.
    boolean r = report_error_(b, MsExpressionParsing.value_expression(b, l + 1) && body(b, l + 1));
    if (r && nextTokenIs(b, MSSQL_ELSE)) {
      Marker otherwise = b.mark();
      consumeToken(b, MSSQL_ELSE);
      r = report_error_(b, body(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code @name [AS] type [= value]}, {@code @name [AS] TABLE (elements)} or {@code name CURSOR [options] FOR query}. */
  private static boolean variable_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    // The token after the name chooses the node: c CURSOR FOR SELECT ... gives a cursor
    // definition, and @x INT = 1 gives a variable definition.
    boolean cursor = b.lookAhead(1) == MSSQL_CURSOR;
    Marker m = enter_section_(b, l, _NONE_, cursor ? SQL_CURSOR_DEFINITION : SQL_VARIABLE_DEFINITION, null);
    parseIdentifier(b, l + 1);
    boolean r;
    if (cursor) r = report_error_(b, cursor_value(b, l + 1));
    else {
      consumeToken(b, MSSQL_AS);
      // After the optional AS, TABLE leads to a column and constraint list, and any other token is
      // read as a type.
      r = report_error_(b, consumeToken(b, MSSQL_TABLE) ? MsDdlParsing.table_element_list(b, l + 1) : MsDdlParsing.type_element(b, l + 1));
      if (r && consumeToken(b, SqlTokens.SQL_OP_EQ)) r = report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CURSOR [option...] FOR query}. */
  static boolean cursor_value(PsiBuilder b, int l) {
    if (!consumeToken(b, MSSQL_CURSOR)) return false;
    while (!b.eof() && isName(b, b.getTokenType())) b.advanceLexer();
    return report_error_(b, consumeToken(b, MSSQL_FOR) && MsDmlParsing.top_query_expression(b, l + 1));
  }

  /** {@code [@status =] procedure [argument, ...]}, each {@code [@name =] value [OUTPUT]}. */
  private static boolean execute_call(PsiBuilder b, int l) {
    // An = one token ahead means the first token is the variable that receives the return status,
    // as in EXEC @rc = proc.
    if (b.lookAhead(1) == SqlTokens.SQL_OP_EQ) {
      parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
      consumeToken(b, SqlTokens.SQL_OP_EQ);
    }
    Marker call = b.mark();
    // When no procedure name follows, the marker is dropped and false reaches statement(), which
    // reports the error inside the EXECUTE node.
    if (!parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) {
      call.drop();
      return false;
    }
    // A call with no arguments ends at a statement start, END, GO or end of file, and it succeeds.
    boolean r = startsStatement(b, l) || nextTokenIs(b, MSSQL_END) || b.eof() || nextTokenIs(b, MSSQL_GO);
    if (!r) {
      Marker arguments = b.mark();
      r = MsGeneratedParser.comma_list(b, l + 1, MsPlParsing::argument);
      arguments.done(SQL_PARAMETER_LIST);
    }
    call.done(MSSQL_FUNCTION_CALL);
    return r;
  }

  private static boolean argument(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean named = isName(b, b.getTokenType()) && b.lookAhead(1) == SqlTokens.SQL_OP_EQ;
    if (named) {
      parseReference(b, l + 1, SQL_PARAMETER_NAME_REFERENCE);
      consumeToken(b, SqlTokens.SQL_OP_EQ);
    }
    boolean r = MsExpressionParsing.value_expression(b, l + 1);
    // OUTPUT or OUT is accepted only after a value has parsed.
    if (r && !consumeToken(b, MSSQL_OUTPUT)) consumeToken(b, MSSQL_OUT);
    if (named) m.done(MSSQL_NAMED_PARAMETER_VALUE_EXPRESSION);
    else m.drop();
    return r;
  }
}
