package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Sybase ASE's statements outside DDL, DML and control flow: USE, PRINT, RAISERROR, WAITFOR, the transaction and
 * cursor statements, SET, CHECKPOINT, KILL, SETUSER, SHUTDOWN, LOCK TABLE, DBCC, and the administration statements
 * (UPDATE and DELETE STATISTICS, DISK, DUMP, LOAD, MOUNT, ONLINE, QUIESCE, REORG, RECONFIGURE, READTEXT, WRITETEXT,
 * CONNECT, DISCONNECT), whose options run to the next statement; and the small clauses that the other rules share.
 */
public class AseOtherParsing {
  private static final Parser SET_ASSIGNMENT = (b, l) -> AseDmlParsing.set_assignment(b, l + 1);

  public static boolean on_off(PsiBuilder b, int l) {
    return consumeToken(b, ASE_ON) || consumeToken(b, ASE_OFF);
  }

  public static boolean true_false(PsiBuilder b, int l) {
    return consumeToken(b, ASE_TRUE) || consumeToken(b, ASE_FALSE);
  }

  /** {@code PARTITION name}: the partition of the table that a statement reads or changes. */
  public static boolean partition_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ASE_PARTITION) || b.lookAhead(1) == ASE_BY) return false;
    b.advanceLexer();
    return report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE)) || true;
  }

  /** {@code target = value, ...}. */
  public static boolean set_assignment_list(PsiBuilder b, int l) {
    return AseGeneratedParser.comma_list(b, l + 1, SET_ASSIGNMENT);
  }

  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    IElementType next = b.lookAhead(1);
    if (t == ASE_USE) return statement(b, l, ASE_USE_CATALOG_STATEMENT, 1, () -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    if (t == ASE_PRINT) return statement(b, l, ASE_PRINT_STATEMENT, 1, () -> values(b, l));
    if (t == ASE_RAISERROR) return statement(b, l, ASE_RAISERROR_STATEMENT, 1, () -> raiserror(b, l));
    if (t == ASE_WAITFOR) return statement(b, l, ASE_WAITFOR_STATEMENT, 1, () -> waitfor(b, l));
    if (t == ASE_BEGIN && isTransaction(next)) return statement(b, l, ASE_BEGIN_TRANSACTION_STATEMENT, 2, () -> optionalName(b, l));
    if (t == ASE_COMMIT) return statement(b, l, ASE_COMMIT_STATEMENT, 1, () -> transactionTail(b, l));
    if (t == ASE_ROLLBACK && next == ASE_TRIGGER) return statement(b, l, ASE_ROLLBACK_TRIGGER_STATEMENT, 2, () -> rollbackTrigger(b, l));
    if (t == ASE_ROLLBACK) return statement(b, l, ASE_ROLLBACK_STATEMENT, 1, () -> transactionTail(b, l));
    if (t == ASE_SAVE && isTransaction(next)) return statement(b, l, ASE_SAVE_TRANSACTION_STATEMENT, 2, () -> name(b, l));
    if (t == ASE_PREPARE && isTransaction(next)) return statement(b, l, ASE_PREPARE_TRANSACTION_STATEMENT, 2, () -> true);
    if (t == ASE_SET) return statement(b, l, ASE_SET_STATEMENT, 1, () -> set(b, l));
    if (t == ASE_OPEN) return statement(b, l, ASE_OPEN_CURSOR_STATEMENT, 1, () -> cursor(b, l));
    if (t == ASE_CLOSE) return statement(b, l, ASE_CLOSE_CURSOR_STATEMENT, 1, () -> cursor(b, l));
    if (t == ASE_FETCH) return statement(b, l, ASE_FETCH_STATEMENT, 1, () -> fetch(b, l));
    if (t == ASE_DEALLOCATE && next == ASE_LOCATOR) return statement(b, l, ASE_DEALLOCATE_LOCATOR_STATEMENT, 2, () -> values(b, l));
    if (t == ASE_DEALLOCATE) return statement(b, l, ASE_DEALLOCATE_CURSOR_STATEMENT, 1, () -> (consumeToken(b, ASE_CURSOR) || true) && cursor(b, l));
    if (t == ASE_CHECKPOINT) return statement(b, l, ASE_CHECKPOINT_STATEMENT, 1, () -> checkpoint(b, l));
    if (t == ASE_KILL) return statement(b, l, ASE_KILL_STATEMENT, 1, () -> kill(b, l));
    if (t == ASE_SETUSER) return statement(b, l, ASE_SETUSER_STATEMENT, 1, () -> !SqlTokens.STRING_TOKENS.contains(b.getTokenType()) || parseString(b, l + 1));
    if (t == ASE_LOCK && next == ASE_TABLE) return statement(b, l, ASE_LOCK_TABLE_STATEMENT, 2, () -> lockTable(b, l));
    if (t == ASE_DBCC) return statement(b, l, ASE_DBCC_STATEMENT, 1, () -> dbcc(b, l));
    // UPDATE [INDEX|ALL|TABLE] STATISTICS and DELETE [SHARED] STATISTICS: the table, its columns and the options
    int statistics = next == ASE_STATISTICS ? 2 : b.lookAhead(2) == ASE_STATISTICS ? 3 : 0;
    if (t == ASE_UPDATE && (statistics == 2 || statistics == 3 && (next == ASE_INDEX || next == ASE_ALL || next == ASE_TABLE))) {
      return statement(b, l, ASE_UPDATE_STATISTICS_STATEMENT, statistics, () -> options(b, l));
    }
    if (t == ASE_DELETE && (statistics == 2 || statistics == 3 && next == ASE_SHARED)) {
      return statement(b, l, ASE_DELETE_STATISTICS_STATEMENT, statistics, () -> options(b, l));
    }
    IElementType type = t == ASE_SHUTDOWN ? ASE_SHUTDOWN_STATEMENT
      : t == ASE_RECONFIGURE ? ASE_RECONFIGURE_STATEMENT
      : t == ASE_READTEXT ? ASE_READTEXT_STATEMENT
      : t == ASE_WRITETEXT ? ASE_WRITETEXT_STATEMENT
      : t == ASE_DISCONNECT ? ASE_DISCONNECT_STATEMENT
      : t == ASE_CONNECT && next == ASE_TO ? ASE_CONNECT_TO_STATEMENT
      : t == ASE_REORG ? ASE_REORG_STATEMENT
      : t == ASE_MOUNT ? ASE_MOUNT_STATEMENT
      : t == ASE_UNMOUNT ? ASE_UNMOUNT_STATEMENT
      : t == ASE_QUIESCE ? ASE_QUIESCE_DATABASE_STATEMENT
      : t == ASE_ONLINE ? ASE_ONLINE_DATABASE_STATEMENT
      : t == ASE_DUMP ? next == ASE_DATABASE ? ASE_DUMP_DATABASE_STATEMENT : ASE_DUMP_TRANSACTION_STATEMENT
      : t == ASE_LOAD ? next == ASE_DATABASE ? ASE_LOAD_DATABASE_STATEMENT : ASE_LOAD_TRANSACTION_STATEMENT
      : t == ASE_DISK ? disk(b.lookAhead(1))
      : null;
    return type != null && statement(b, l, type, 1, () -> options(b, l));
  }

  private interface Tail {
    boolean parse();
  }

  /** A statement of the type: its first keywords, then the tail; once the keywords are taken, what is missing is an error in it. */
  private static boolean statement(PsiBuilder b, int l, IElementType type, int keywords, Tail tail) {
    PsiBuilder.Marker m = b.mark();
    for (int i = 0; i < keywords; i++) b.advanceLexer();
    report_error_(b, tail.parse());
    m.done(type);
    return true;
  }

  private static boolean isTransaction(IElementType t) {
    return t == ASE_TRAN || t == ASE_TRANSACTION;
  }

  private static IElementType disk(IElementType t) {
    return t == ASE_INIT ? ASE_DISK_INIT_STATEMENT : t == ASE_MIRROR ? ASE_DISK_MIRROR_STATEMENT : t == ASE_REFIT ? ASE_DISK_REFIT_STATEMENT
      : t == ASE_REINIT ? ASE_DISK_REINIT_STATEMENT : t == ASE_REMIRROR ? ASE_DISK_REMIRROR_STATEMENT
      : t == ASE_RESIZE ? ASE_DISK_RESIZE_STATEMENT : t == ASE_UNMIRROR ? ASE_DISK_UNMIRROR_STATEMENT : null;
  }

  /** {@code value, ...}. */
  private static boolean values(PsiBuilder b, int l) {
    if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
    while (consumeToken(b, SqlTokens.SQL_COMMA)) {
      if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
    }
    return true;
  }

  /** {@code number|'message'|@var [, args] [WITH ERRORDATA column_list]}: the message may follow the number without a comma. */
  private static boolean raiserror(PsiBuilder b, int l) {
    if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
    if (SqlTokens.STRING_TOKENS.contains(b.getTokenType()) || isVariable(b)) AseExpressionParsing.value_expression(b, l + 1);
    while (consumeToken(b, SqlTokens.SQL_COMMA)) {
      if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
    }
    return !consumeToken(b, ASE_WITH) || consumeToken(b, ASE_ERRORDATA) && values(b, l);
  }

  /** {@code DELAY|TIME value | ERROREXIT | PROCESSEXIT | MIRROREXIT}. */
  private static boolean waitfor(PsiBuilder b, int l) {
    if (consumeToken(b, ASE_DELAY) || consumeToken(b, ASE_TIME)) return AseExpressionParsing.value_expression(b, l + 1);
    return consumeToken(b, ASE_ERROREXIT) || consumeToken(b, ASE_PROCESSEXIT) || consumeToken(b, ASE_MIRROREXIT);
  }

  /** {@code [TRAN|TRANSACTION|WORK] [name]} after COMMIT or ROLLBACK. */
  private static boolean transactionTail(PsiBuilder b, int l) {
    if (consumeToken(b, ASE_WORK)) return true;
    return !isTransaction(b.getTokenType()) || consumeToken(b, b.getTokenType()) && optionalName(b, l);
  }

  /** {@code [WITH RAISERROR number [message] [, args]]} after ROLLBACK TRIGGER. */
  private static boolean rollbackTrigger(PsiBuilder b, int l) {
    return !consumeToken(b, ASE_WITH) || consumeToken(b, ASE_RAISERROR) && raiserror(b, l);
  }

  private static boolean optionalName(PsiBuilder b, int l) {
    if (startsStatement(b, l)) return true;
    return !isVariable(b) && !AseGeneratedParserUtil.OPTIONAL.contains(b.getTokenType()) && b.getTokenType() != SqlTokens.SQL_IDENT || name(b, l);
  }

  /** A transaction's or savepoint's name, or a variable holding it. */
  private static boolean name(PsiBuilder b, int l) {
    return isVariable(b) ? parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE) : consumeIdentifier(b, l + 1);
  }

  private static boolean cursor(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
  }

  /** {@code [NEXT|PRIOR|FIRST|LAST|ABSOLUTE n|RELATIVE n] [FROM] cursor [INTO @var, ...]}. */
  private static boolean fetch(PsiBuilder b, int l) {
    if (consumeToken(b, ASE_ABSOLUTE) || consumeToken(b, ASE_RELATIVE)) {
      if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
    }
    else if (!consumeToken(b, ASE_NEXT) && !consumeToken(b, ASE_PRIOR) && !consumeToken(b, ASE_FIRST)) {
      consumeToken(b, ASE_LAST);
    }
    consumeToken(b, ASE_FROM);
    if (!cursor(b, l)) return false;
    if (!consumeToken(b, ASE_INTO)) return true;
    do {
      if (!parseLValueExpression(b, l + 1)) return false;
    }
    while (consumeToken(b, SqlTokens.SQL_COMMA));
    return true;
  }

  /** {@code @var = value, ...} or an option and its values ({@code nocount on}, {@code rowcount 10}). */
  private static boolean set(PsiBuilder b, int l) {
    if (isVariable(b) && b.lookAhead(1) == SqlTokens.SQL_OP_EQ) return set_assignment_list(b, l);
    return options(b, l);
  }

  /** {@code [ALL | database]}. */
  private static boolean checkpoint(PsiBuilder b, int l) {
    return consumeToken(b, ASE_ALL) || !AseGeneratedParserUtil.OPTIONAL.contains(b.getTokenType()) && b.getTokenType() != SqlTokens.SQL_IDENT
           || parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
  }

  /** {@code spid [WITH STATUSONLY]}. */
  private static boolean kill(PsiBuilder b, int l) {
    return AseExpressionParsing.value_expression(b, l + 1) && (!consumeToken(b, ASE_WITH) || consumeToken(b, ASE_STATUSONLY));
  }

  /** {@code table IN SHARE|EXCLUSIVE MODE [WAIT [n] | NOWAIT]}. */
  private static boolean lockTable(PsiBuilder b, int l) {
    if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) || !consumeToken(b, ASE_IN)) return false;
    if (!consumeToken(b, ASE_SHARE) && !consumeToken(b, ASE_EXCLUSIVE) || !consumeToken(b, ASE_MODE)) return false;
    if (consumeToken(b, ASE_WAIT)) {
      if (b.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN || isVariable(b)) AseExpressionParsing.value_expression(b, l + 1);
      return true;
    }
    consumeToken(b, ASE_NOWAIT);
    return true;
  }

  /** {@code command [(value, ...)] [WITH options]}. */
  private static boolean dbcc(PsiBuilder b, int l) {
    if (!consumeIdentifier(b, l + 1)) {
      if (!AseGeneratedParserUtil.RESERVED.contains(b.getTokenType())) return false;
      b.advanceLexer();
    }
    if (b.getTokenType() == SqlTokens.SQL_LEFT_PAREN) AseExpressionParsing.value_paren_expression(b, l + 1);
    return !consumeToken(b, ASE_WITH) || options(b, l);
  }

  /**
   * The options of an administration statement, up to where the next statement starts: names, keywords, values and
   * their lists ({@code database pubs2 to '/dumps/pubs2.dmp' with compression = 100}).
   */
  private static boolean options(PsiBuilder b, int l) {
    while (!b.eof()) {
      IElementType t = b.getTokenType();
      if (t == SqlTokens.SQL_SEMICOLON || t == ASE_GO || t == ASE_ELSE || t == ASE_END || t == ASE_WHEN) break;
      if (t != ASE_ON && t != ASE_OFF && startsStatement(b, l)) break;
      if (t == SqlTokens.SQL_LEFT_PAREN || t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN || isVariable(b)
          || SqlTokens.STRING_TOKENS.contains(t) || t == SqlTokens.SQL_OP_MINUS) {
        if (!AseExpressionParsing.value_expression(b, l + 1)) return false;
      }
      else {
        b.advanceLexer();
      }
    }
    return true;
  }
}
