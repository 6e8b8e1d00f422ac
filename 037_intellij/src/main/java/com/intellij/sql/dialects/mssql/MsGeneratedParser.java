/*
 * Builds the PSI tree for this SQL dialect. parse and parseLight adapt the builder, open one root
 * marker and let parse_root_ pick a start rule from the requested element type; any other type
 * falls back to a full script of statements. The other rules are shared building blocks that other
 * parsing classes call: comma lists, parenthesised lists with per-item error recovery, optional
 * pairs, table-and-column reference lists, and the statement rule with its recovery tokens. Every
 * rule takes the builder and a nesting level l, passes l + 1 to what it calls, and reports success
 * as a boolean. All parse state lives in the PsiBuilder; the static Parser fields at the end wrap
 * rules so they can be passed to the higher-order list rules as callbacks.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * Acts both as a PsiParser, which returns the built tree, and as a LightPsiParser, which only
 * fills the builder. The grammar rules are static and keep no instance state, so one instance can
 * serve any number of parses.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MsGeneratedParser implements PsiParser, LightPsiParser {

  // getTreeBuilt needs the root marker that parseLight closes, so the two calls must stay in this
  // order.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The rules below expect the adapted builder, which carries this parser and EXTENDS_SETS_, so
    // b is replaced before any marker is opened.
    b = MsGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level 0 root section with _COLLAPSE_ and no element type yet; the type t is supplied when
    // the section is closed.
    Marker m = MsGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    r = parse_root_(t, b);
    // Closes the root as type t, with pinned set to true and a condition that always holds. Tokens
    // left after parse_root_, or after it failed, therefore still end up under the root node
    // instead of being dropped.
    MsGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, MsGeneratedParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    // Instance hook that starts the static dispatcher at level 0; a subclass can override it to
    // choose a different start rule.
    return parse_root_(t, b, 0);
  }

  // Chooses the start rule by the element type being built. For example, MSSQL_TABLE_ELEMENT_LIST
  // goes to MsDdlParsing.table_element_list at level 1. Any type not listed here, such as a file
  // type, is parsed as a whole script whose statements come from MsDdlParsing.statement_parser_.
  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    final boolean r;
    if (t == MsTypes.MSSQL_BLOCK_STATEMENT) {
      r = MsPlParsing.block_statement(b, l + 1);
    } else if (t == MsTypes.MSSQL_JSON_COLUMNS_CLAUSE) {
      r = MsDmlParsing.json_columns_clause(b, l + 1);
    } else if (t == MsTypes.MSSQL_TABLE_ELEMENT_LIST) {
      r = MsDdlParsing.table_element_list(b, l + 1);
    } else {
      r = MsGeneratedParserUtil.parseScript(b, l + 1, MsDdlParsing.statement_parser_);
    }
    return r;
  }

  // Three groups of element types that count as variants of one another: value expressions, query
  // and table expressions, and statements. adapt_builder_ hands them to the builder. A _COLLAPSE_
  // section, such as the MSSQL_STATEMENT section opened in statement, can then give way to a
  // single child whose type is in the same group, so the tree holds a bare MSSQL_SELECT_STATEMENT
  // rather than a statement node wrapping it.
  public final static TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    MsGeneratedParserUtil.create_token_set_(MsTypes.MSSQL_BETWEEN_EXPRESSION, MsTypes.MSSQL_BINARY_EXPRESSION, MsTypes.MSSQL_BOOLEAN_LITERAL, MsTypes.MSSQL_CASE_EXPRESSION, MsTypes.MSSQL_DATE_LITERAL,
      MsTypes.MSSQL_FUNCTION_CALL, MsTypes.MSSQL_INTERVAL_LITERAL, MsTypes.MSSQL_NUMERIC_LITERAL, MsTypes.MSSQL_PARENTHESIZED_EXPRESSION, MsTypes.MSSQL_REFERENCE,
      MsTypes.MSSQL_SCOPING_EXPRESSION, MsTypes.MSSQL_SEQUENCE_VALUE_EXPRESSION, MsTypes.MSSQL_SPECIAL_LITERAL, MsTypes.MSSQL_TIMESTAMP_LITERAL, MsTypes.MSSQL_TIME_LITERAL,
      MsTypes.MSSQL_UNARY_EXPRESSION, MsTypes.MSSQL_VALUE_REFERENCE),
    MsGeneratedParserUtil.create_token_set_(MsTypes.MSSQL_ATOM_QUERY_EXPRESSION, MsTypes.MSSQL_COLUMN_ALIAS_DEFINITION, MsTypes.MSSQL_EXPRESSION, MsTypes.MSSQL_JOIN_EXPRESSION, MsTypes.MSSQL_MERGE_ALIAS_DEFINITION,
      MsTypes.MSSQL_PARENTHESIZED_JOIN_EXPRESSION, MsTypes.MSSQL_PARENTHESIZED_QUERY_EXPRESSION, MsTypes.MSSQL_PIVOTED_QUERY_EXPRESSION, MsTypes.MSSQL_PREFIX_ALIAS_DEFINITION, MsTypes.MSSQL_QUERY_EXPRESSION,
      MsTypes.MSSQL_RETURNING_EXPRESSION, MsTypes.MSSQL_SELECT_ALIAS_DEFINITION, MsTypes.MSSQL_SIMPLE_QUERY_EXPRESSION, MsTypes.MSSQL_SIMPLE_TABLE_ALIAS_DEFINITION, MsTypes.MSSQL_TABLE_ALIAS_DEFINITION,
      MsTypes.MSSQL_TABLE_EXPRESSION, MsTypes.MSSQL_TABLE_PROCEDURE_CALL_EXPRESSION, MsTypes.MSSQL_TABLE_REFERENCE, MsTypes.MSSQL_UNION_EXPRESSION, MsTypes.MSSQL_UNPIVOTED_QUERY_EXPRESSION,
      MsTypes.MSSQL_VALUES_EXPRESSION, MsTypes.MSSQL_WITH_QUERY_EXPRESSION),
    MsGeneratedParserUtil.create_token_set_(MsTypes.MSSQL_ADD_SENSITIVITY_CLASSIFICATION_STATEMENT, MsTypes.MSSQL_ADD_SIGNATURE_STATEMENT, MsTypes.MSSQL_ALTER_APPLICATION_ROLE_STATEMENT,
      MsTypes.MSSQL_ALTER_ASSEMBLY_STATEMENT, MsTypes.MSSQL_ALTER_ASYMMETRIC_KEY_STATEMENT, MsTypes.MSSQL_ALTER_AUTHORIZATION_STATEMENT, MsTypes.MSSQL_ALTER_AVAILABILITY_GROUP_STATEMENT,
      MsTypes.MSSQL_ALTER_BROKER_PRIORITY_STATEMENT, MsTypes.MSSQL_ALTER_CERTIFICATE_STATEMENT, MsTypes.MSSQL_ALTER_COLUMN_ENCRYPTION_KEY_STATEMENT, MsTypes.MSSQL_ALTER_CREDENTIAL_STATEMENT,
      MsTypes.MSSQL_ALTER_CRYPTOGRAPHIC_PROVIDER_STATEMENT, MsTypes.MSSQL_ALTER_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MsTypes.MSSQL_ALTER_DATABASE_ENCRYPTION_KEY_STATEMENT,
      MsTypes.MSSQL_ALTER_DATABASE_SCOPED_CREDENTIAL_STATEMENT, MsTypes.MSSQL_ALTER_DATABASE_STATEMENT, MsTypes.MSSQL_ALTER_ENDPOINT_STATEMENT, MsTypes.MSSQL_ALTER_EVENT_SESSION_STATEMENT,
      MsTypes.MSSQL_ALTER_EXTERNAL_DATA_SOURCE_STATEMENT, MsTypes.MSSQL_ALTER_EXTERNAL_RESOURCE_POOL_STATEMENT, MsTypes.MSSQL_ALTER_FULLTEXT_CATALOG_STATEMENT, MsTypes.MSSQL_ALTER_FULLTEXT_INDEX_STATEMENT,
      MsTypes.MSSQL_ALTER_FULLTEXT_STOPLIST_STATEMENT, MsTypes.MSSQL_ALTER_FUNCTION_STATEMENT, MsTypes.MSSQL_ALTER_INDEX_STATEMENT, MsTypes.MSSQL_ALTER_LOGIN_STATEMENT,
      MsTypes.MSSQL_ALTER_MASTER_KEY_STATEMENT, MsTypes.MSSQL_ALTER_MESSAGE_TYPE_STATEMENT, MsTypes.MSSQL_ALTER_PARTITION_FUNCTION_STATEMENT, MsTypes.MSSQL_ALTER_PARTITION_SCHEME_STATEMENT,
      MsTypes.MSSQL_ALTER_PROCEDURE_STATEMENT, MsTypes.MSSQL_ALTER_QUEUE_STATEMENT, MsTypes.MSSQL_ALTER_REMOTE_SERVICE_BINDING_STATEMENT, MsTypes.MSSQL_ALTER_RESOURCE_GOVERNOR_STATEMENT,
      MsTypes.MSSQL_ALTER_RESOURCE_POOL_STATEMENT, MsTypes.MSSQL_ALTER_ROLE_STATEMENT, MsTypes.MSSQL_ALTER_ROUTE_STATEMENT, MsTypes.MSSQL_ALTER_SCHEMA_STATEMENT, MsTypes.MSSQL_ALTER_SECURITY_POLICY_STATEMENT,
      MsTypes.MSSQL_ALTER_SEQUENCE_STATEMENT, MsTypes.MSSQL_ALTER_SERVER_AUDIT_SPECIFICATION_STATEMENT, MsTypes.MSSQL_ALTER_SERVER_AUDIT_STATEMENT, MsTypes.MSSQL_ALTER_SERVER_CONFIGURATION_STATEMENT,
      MsTypes.MSSQL_ALTER_SERVER_ROLE_STATEMENT, MsTypes.MSSQL_ALTER_SERVICE_MASTER_KEY_STATEMENT, MsTypes.MSSQL_ALTER_SERVICE_STATEMENT, MsTypes.MSSQL_ALTER_STATEMENT,
      MsTypes.MSSQL_ALTER_SYMMETRIC_KEY_STATEMENT, MsTypes.MSSQL_ALTER_TABLE_STATEMENT, MsTypes.MSSQL_ALTER_TRIGGER_STATEMENT, MsTypes.MSSQL_ALTER_USER_STATEMENT, MsTypes.MSSQL_ALTER_VIEW_STATEMENT,
      MsTypes.MSSQL_ALTER_WORKLOAD_GROUP_STATEMENT, MsTypes.MSSQL_ALTER_XML_SCHEMA_COLLECTION_STATEMENT, MsTypes.MSSQL_BACKUP_CERTIFICATE_STATEMENT, MsTypes.MSSQL_BACKUP_DATABASE_STATEMENT,
      MsTypes.MSSQL_BACKUP_LOG_STATEMENT, MsTypes.MSSQL_BACKUP_MASTER_KEY_STATEMENT, MsTypes.MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, MsTypes.MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT,
      MsTypes.MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, MsTypes.MSSQL_BLOCK_STATEMENT, MsTypes.MSSQL_BULK_INSERT_STATEMENT, MsTypes.MSSQL_CF_STATEMENT, MsTypes.MSSQL_CHECKPOINT_STATEMENT,
      MsTypes.MSSQL_CLOSE_CURSOR_STATEMENT, MsTypes.MSSQL_CLOSE_MASTER_KEY_STATEMENT, MsTypes.MSSQL_CLOSE_SYMMETRIC_KEY_STATEMENT, MsTypes.MSSQL_COMMIT_STATEMENT, MsTypes.MSSQL_CONTINUE_STATEMENT,
      MsTypes.MSSQL_CREATE_ALIAS_TYPE_STATEMENT, MsTypes.MSSQL_CREATE_ASSEMBLY_STATEMENT, MsTypes.MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT, MsTypes.MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT,
      MsTypes.MSSQL_CREATE_BROKER_PRIORITY_STATEMENT, MsTypes.MSSQL_CREATE_CATALOG_STATEMENT, MsTypes.MSSQL_CREATE_CERTIFICATE_STATEMENT, MsTypes.MSSQL_CREATE_CONTRACT_STATEMENT,
      MsTypes.MSSQL_CREATE_CREDENTIAL_STATEMENT, MsTypes.MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT, MsTypes.MSSQL_CREATE_DEFAULT_STATEMENT, MsTypes.MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT,
      MsTypes.MSSQL_CREATE_ENDPOINT_STATEMENT, MsTypes.MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT, MsTypes.MSSQL_CREATE_EVENT_SESSION_STATEMENT, MsTypes.MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT,
      MsTypes.MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT, MsTypes.MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT, MsTypes.MSSQL_CREATE_FUNCTION_STATEMENT, MsTypes.MSSQL_CREATE_INDEX_STATEMENT,
      MsTypes.MSSQL_CREATE_LOGIN_STATEMENT, MsTypes.MSSQL_CREATE_MESSAGE_TYPE_STATEMENT, MsTypes.MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT, MsTypes.MSSQL_CREATE_PARTITION_SCHEME_STATEMENT,
      MsTypes.MSSQL_CREATE_PROCEDURE_STATEMENT, MsTypes.MSSQL_CREATE_QUEUE_STATEMENT, MsTypes.MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT, MsTypes.MSSQL_CREATE_RESOURCE_POOL_STATEMENT,
      MsTypes.MSSQL_CREATE_ROLE_STATEMENT, MsTypes.MSSQL_CREATE_ROUTE_STATEMENT, MsTypes.MSSQL_CREATE_RULE_STATEMENT, MsTypes.MSSQL_CREATE_SCHEMA_STATEMENT, MsTypes.MSSQL_CREATE_SECURITY_POLICY_STATEMENT,
      MsTypes.MSSQL_CREATE_SEQUENCE_STATEMENT, MsTypes.MSSQL_CREATE_SERVER_AUDIT_STATEMENT, MsTypes.MSSQL_CREATE_SERVICE_STATEMENT, MsTypes.MSSQL_CREATE_STATEMENT, MsTypes.MSSQL_CREATE_STATISTICS_STATEMENT,
      MsTypes.MSSQL_CREATE_STOPLIST_STATEMENT, MsTypes.MSSQL_CREATE_SYNONYM_STATEMENT, MsTypes.MSSQL_CREATE_TABLE_STATEMENT, MsTypes.MSSQL_CREATE_TABLE_TYPE_STATEMENT, MsTypes.MSSQL_CREATE_TRIGGER_STATEMENT,
      MsTypes.MSSQL_CREATE_USER_STATEMENT, MsTypes.MSSQL_CREATE_VIEW_STATEMENT, MsTypes.MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT, MsTypes.MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT, MsTypes.MSSQL_DBCC_STATEMENT,
      MsTypes.MSSQL_DDL_STATEMENT, MsTypes.MSSQL_DEALLOCATE_CURSOR_STATEMENT, MsTypes.MSSQL_DECLARE_STATEMENT, MsTypes.MSSQL_DELETE_STATEMENT, MsTypes.MSSQL_DENY_STATEMENT, MsTypes.MSSQL_DML_STATEMENT,
      MsTypes.MSSQL_DROP_AGGREGATE_STATEMENT, MsTypes.MSSQL_DROP_APPLICATION_ROLE_STATEMENT, MsTypes.MSSQL_DROP_ASSEMBLY_STATEMENT, MsTypes.MSSQL_DROP_ASYMMETRIC_KEY_STATEMENT,
      MsTypes.MSSQL_DROP_AVAILABILITY_GROUP_STATEMENT, MsTypes.MSSQL_DROP_BROKER_PRIORITY_STATEMENT, MsTypes.MSSQL_DROP_CERTIFICATE_STATEMENT, MsTypes.MSSQL_DROP_COLUMN_ENCRYPTION_KEY_STATEMENT,
      MsTypes.MSSQL_DROP_COLUMN_MASTER_KEY_STATEMENT, MsTypes.MSSQL_DROP_CONTRACT_STATEMENT, MsTypes.MSSQL_DROP_CREDENTIAL_STATEMENT, MsTypes.MSSQL_DROP_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
      MsTypes.MSSQL_DROP_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MsTypes.MSSQL_DROP_DATABASE_ENCRYPTION_KEY_STATEMENT, MsTypes.MSSQL_DROP_DATABASE_SCOPED_CREDENTIAL_STATEMENT,
      MsTypes.MSSQL_DROP_DATABASE_STATEMENT, MsTypes.MSSQL_DROP_DEFAULT_STATEMENT, MsTypes.MSSQL_DROP_ENDPOINT_STATEMENT, MsTypes.MSSQL_DROP_EVENT_NOTIFICATION_STATEMENT,
      MsTypes.MSSQL_DROP_EVENT_SESSION_STATEMENT, MsTypes.MSSQL_DROP_EXTERNAL_DATA_SOURCE_STATEMENT, MsTypes.MSSQL_DROP_EXTERNAL_FILE_FORMAT_STATEMENT, MsTypes.MSSQL_DROP_EXTERNAL_RESOURCE_POOL_STATEMENT,
      MsTypes.MSSQL_DROP_EXTERNAL_TABLE_STATEMENT, MsTypes.MSSQL_DROP_FULLTEXT_CATALOG_STATEMENT, MsTypes.MSSQL_DROP_FULLTEXT_INDEX_STATEMENT, MsTypes.MSSQL_DROP_FUNCTION_STATEMENT,
      MsTypes.MSSQL_DROP_INDEX_STATEMENT, MsTypes.MSSQL_DROP_LOGIN_STATEMENT, MsTypes.MSSQL_DROP_MASTER_KEY_STATEMENT, MsTypes.MSSQL_DROP_MESSAGE_TYPE_STATEMENT,
      MsTypes.MSSQL_DROP_PARTITION_FUNCTION_STATEMENT, MsTypes.MSSQL_DROP_PARTITION_SCHEME_STATEMENT, MsTypes.MSSQL_DROP_PROCEDURE_STATEMENT, MsTypes.MSSQL_DROP_QUEUE_STATEMENT,
      MsTypes.MSSQL_DROP_REMOTE_SERVICE_BINDING_STATEMENT, MsTypes.MSSQL_DROP_RESOURCE_POOL_STATEMENT, MsTypes.MSSQL_DROP_ROLE_STATEMENT, MsTypes.MSSQL_DROP_ROUTE_STATEMENT, MsTypes.MSSQL_DROP_RULE_STATEMENT,
      MsTypes.MSSQL_DROP_SCHEMA_STATEMENT, MsTypes.MSSQL_DROP_SECURITY_POLICY_STATEMENT, MsTypes.MSSQL_DROP_SENSITIVITY_CLASSIFICATION_STATEMENT, MsTypes.MSSQL_DROP_SEQUENCE_STATEMENT,
      MsTypes.MSSQL_DROP_SERVER_AUDIT_SPECIFICATION_STATEMENT, MsTypes.MSSQL_DROP_SERVER_AUDIT_STATEMENT, MsTypes.MSSQL_DROP_SERVER_ROLE_STATEMENT, MsTypes.MSSQL_DROP_SERVICE_STATEMENT,
      MsTypes.MSSQL_DROP_SIGNATURE_STATEMENT, MsTypes.MSSQL_DROP_STATEMENT, MsTypes.MSSQL_DROP_STATISTICS_STATEMENT, MsTypes.MSSQL_DROP_STOPLIST_STATEMENT, MsTypes.MSSQL_DROP_SYMMETRIC_KEY_STATEMENT,
      MsTypes.MSSQL_DROP_SYNONYM_STATEMENT, MsTypes.MSSQL_DROP_TABLE_STATEMENT, MsTypes.MSSQL_DROP_TRIGGER_STATEMENT, MsTypes.MSSQL_DROP_TYPE_STATEMENT, MsTypes.MSSQL_DROP_USER_STATEMENT,
      MsTypes.MSSQL_DROP_VIEW_STATEMENT, MsTypes.MSSQL_DROP_WORKLOAD_GROUP_STATEMENT, MsTypes.MSSQL_DROP_XML_SCHEMA_COLLECTION_STATEMENT, MsTypes.MSSQL_ENABLE_DISABLE_TRIGGER_STATEMENT,
      MsTypes.MSSQL_END_CONVERSATION_STATEMENT, MsTypes.MSSQL_EXECUTE_STATEMENT, MsTypes.MSSQL_EXIT_STATEMENT, MsTypes.MSSQL_FETCH_STATEMENT, MsTypes.MSSQL_GET_CONVERSATION_GROUP_STATEMENT,
      MsTypes.MSSQL_GET_TRANSMISSION_STATUS_STATEMENT, MsTypes.MSSQL_GOTO_STATEMENT, MsTypes.MSSQL_GRANT_STATEMENT, MsTypes.MSSQL_IF_STATEMENT, MsTypes.MSSQL_INSERT_STATEMENT, MsTypes.MSSQL_KILL_STATEMENT,
      MsTypes.MSSQL_MERGE_STATEMENT, MsTypes.MSSQL_MOVE_CONVERSATION_STATEMENT, MsTypes.MSSQL_OPEN_CURSOR_STATEMENT, MsTypes.MSSQL_OPEN_MASTER_KEY_STATEMENT, MsTypes.MSSQL_OPEN_SYMMETRIC_KEY_STATEMENT,
      MsTypes.MSSQL_OTHER_STATEMENT, MsTypes.MSSQL_PRINT_STATEMENT, MsTypes.MSSQL_PROCEDURE_CALL_STATEMENT, MsTypes.MSSQL_RAISE_STATEMENT, MsTypes.MSSQL_RECEIVE_STATEMENT, MsTypes.MSSQL_RECONFIGURE_STATEMENT,
      MsTypes.MSSQL_RESTORE_DATABASE_STATEMENT, MsTypes.MSSQL_RESTORE_FILELISTONLY_STATEMENT, MsTypes.MSSQL_RESTORE_HEADERONLY_STATEMENT, MsTypes.MSSQL_RESTORE_LABELONLY_STATEMENT,
      MsTypes.MSSQL_RESTORE_LOG_STATEMENT, MsTypes.MSSQL_RESTORE_MASTER_KEY_STATEMENT, MsTypes.MSSQL_RESTORE_REWINDONLY_STATEMENT, MsTypes.MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT,
      MsTypes.MSSQL_RESTORE_VERIFYONLY_STATEMENT, MsTypes.MSSQL_RETURN_STATEMENT, MsTypes.MSSQL_REVERT_STATEMENT, MsTypes.MSSQL_REVOKE_STATEMENT, MsTypes.MSSQL_ROLLBACK_STATEMENT,
      MsTypes.MSSQL_SAVE_TRANSACTION_STATEMENT, MsTypes.MSSQL_SELECT_STATEMENT, MsTypes.MSSQL_SEND_STATEMENT, MsTypes.MSSQL_SETUSER_STATEMENT, MsTypes.MSSQL_SET_STATEMENT, MsTypes.MSSQL_SHUTDOWN_STATEMENT,
      MsTypes.MSSQL_SQLCMD_STATEMENT, MsTypes.MSSQL_START_TRANSACTION_STATEMENT, MsTypes.MSSQL_STATEMENT, MsTypes.MSSQL_THROW_STATEMENT, MsTypes.MSSQL_TRUNCATE_TABLE_STATEMENT, MsTypes.MSSQL_TRY_CATCH_STATEMENT,
      MsTypes.MSSQL_UPDATE_STATEMENT, MsTypes.MSSQL_UPDATE_STATISTICS_STATEMENT, MsTypes.MSSQL_USE_CATALOG_STATEMENT, MsTypes.MSSQL_WAITFOR_STATEMENT, MsTypes.MSSQL_WHILE_LOOP_STATEMENT,
      MsTypes.MSSQL_WITH_DML_STATEMENT)
  };

  // Comma list of column references without parentheses, such as a, b, c. Unlike
  // column_list_as_ref_list it creates no node of its own and has no per-item recovery.
  static boolean column_list(
    PsiBuilder b, int l
  ) {
    return comma_list(b, l + 1, MsDdlParsing.column_ref_parser_);
  }

  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail once the nesting level l grows too deep, which is why
    // every nested call passes l + 1.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap lookahead: without a left parenthesis the rule fails before any marker is opened.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, MsDdlParsing.column_ref_parser_);
    // Wraps the whole parenthesised list, such as (a, b), in one MSSQL_REFERENCE_LIST node. p_list
    // returns true once '(' is consumed, so the node is kept even when an item or the ')' is
    // missing.
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  static boolean comma_list(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first item decides the rule. If it fails, nothing is consumed and false is returned;
    // once it matches, the section is pinned.
    r = _param.parse(b, l);
    p = r; // pin = 1
    // The tail succeeds even with zero repetitions, so a single item such as a is already a
    // complete list.
    r = r && comma_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    // True once the first item matched, even if a later part failed; the errors stay in the tree.
    return r || p;
  }

  static boolean comma_list_opt_tail(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list_opt_tail")) return false;
    // c holds the position before each pass, so the loop can detect a pass that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!comma_list_opt_tail_0(b, l + 1, _param)) break;
      // Stops if an iteration matched without advancing, which would otherwise repeat forever on a
      // zero-width match.
      if (!empty_element_parsed_guard_(b, "comma_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    // Returning true unconditionally is what makes the tail optional.
    return true;
  }

  // COMMA _param
  private static boolean comma_list_opt_tail_0(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list_opt_tail_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins this step. For a, ) the comma is consumed, the missing item is reported as an
    // error and true is returned, so the loop runs once more and stops because no comma follows.
    r = consumeToken(b, MSSQL_COMMA);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same shape as comma_list, but nothing is pinned. A failing first item makes the whole rule
  // fail, and exit_section_ rolls the builder back.
  static boolean comma_list_weak(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list_weak")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _param.parse(b, l);
    r = r && comma_list_weak_1(b, l + 1, _param);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_list_weak_1(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list_weak_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_weak_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_weak_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA _param
  private static boolean comma_list_weak_1_0(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "comma_list_weak_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With no pin, for a, ) the comma is rolled back together with the failed item. The loop ends
    // right after a, and the comma stays in the input for the caller.
    r = consumeToken(b, MSSQL_COMMA);
    r = r && _param.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // Recovery predicate: tokens after a broken item are skipped while it returns true. Skipping
  // stops at commaParenSemicolonFast, ELSE or END, or when statement_recover fails.
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !comma_paren_semicolon_recover_0_0
  private static boolean comma_paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover_0")) return false;
    boolean r;
    // _NOT_ makes this a pure lookahead: the inner match is undone and only its negation is
    // returned, so the stop token itself is never consumed here.
    Marker m = enter_section_(b, l, _NOT_);
    r = !comma_paren_semicolon_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // commaParenSemicolonFast | ELSE | END
  private static boolean comma_paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Fast variants test tokens without adding them to the expected-token list used in error
    // messages.
    r = commaParenSemicolonFast(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MSSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // Succeeds without consuming any token, closing an empty MSSQL_EXPRESSION marker at the current
  // position.
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, MSSQL_EXPRESSION, true);
    return true;
  }

  // One column of a full-text index list, such as body TYPE COLUMN ext LANGUAGE 1033. The column
  // name is required; the TYPE COLUMN part and the language clause are optional.
  static boolean fulltext_index_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && fulltext_index_column_1(b, l + 1);
    r = r && fulltext_index_column_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fulltext_index_column_1_0?
  private static boolean fulltext_index_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_1")) return false;
    // The result is ignored: if TYPE COLUMN is absent, the sub-rule rolls back and the column
    // still matches.
    fulltext_index_column_1_0(b, l + 1);
    return true;
  }

  // TYPE COLUMN reference
  private static boolean fulltext_index_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means neither token pins. TYPE must be followed by COLUMN; otherwise the whole
    // optional part fails and is rolled back, leaving TYPE for whatever comes next.
    r = consumeTokens(b, 0, MSSQL_TYPE, MSSQL_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fulltext_index_column_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_2")) return false;
    // Optional. Because language_clause pins on LANGUAGE, the keyword with no value still counts
    // as matched and leaves an error.
    language_clause(b, l + 1);
    return true;
  }

  public static boolean fulltext_index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same list shape as column_list_as_ref_list, but each item is a full-text index column with
    // its own optional parts.
    r = p_list(b, l + 1, fulltext_index_column_parser_);
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  public static boolean fulltext_table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_table_index_column_list")) return false;
    boolean r;
    boolean p;
    // The quoted frame name is what error messages show for this _COLLAPSE_
    // MSSQL_TABLE_COLUMN_LIST section.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<fulltext table index column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Once the table reference matched, the rule returns true even without the parenthesised list.
    // For docs alone, the node is built with an error where '(' was expected.
    r = r && fulltext_index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Items are column references with an optional sort direction, such as (a ASC, b DESC, c).
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The direction is optional, so its result is dropped and a bare column name also matches.
    MsDmlParsing.asc_desc(b, l + 1);
    return true;
  }

  static boolean language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_clause")) return false;
    // Fails fast, without opening a marker, unless the next token is LANGUAGE.
    if (!nextTokenIs(b, MSSQL_LANGUAGE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r; // pin = 1
    // Because LANGUAGE pinned the section, a missing value is reported as an error while the rule
    // still returns true.
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Wraps opt_any in a Parser that captures _a and _b, so it can be passed where a callback is
  // expected; each call raises the level by one.
  static Parser opt_any_$(final Parser _a, final Parser _b) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_any(b, l + 1, _a, _b);
      }
    };
  }

  // Accepts _a and _b in either order, with at least one present. For B A, opt_any_0 fails on _a
  // and rolls back, then opt_any_1 parses B and the optional A. For A alone the first branch
  // succeeds; if neither is present, both branches fail and false is returned.
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // The second element is optional, so its result is not used.
    _b.parse(b, l);
    return true;
  }

  // _b _a?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  // Matches _a followed by _b, or _b alone. Because _a pins the first branch, the fallback is
  // never tried once _a matches. For _a with no _b, the rule returns true and reports the missing
  // _b instead of backtracking.
  static boolean opt_pin_prefix(
    PsiBuilder b, int l, Parser _a, Parser _b
  ) {
    if (!recursion_guard_(b, l, "opt_pin_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_pin_prefix_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b
  private static boolean opt_pin_prefix_0(
    PsiBuilder b, int l, Parser _a, Parser _b
  ) {
    if (!recursion_guard_(b, l, "opt_pin_prefix_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _a.parse(b, l);
    p = r; // pin = 1
    r = r && _b.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Callback form of opt_seq, built like opt_any_$.
  static Parser opt_seq_$(final Parser _a, final Parser _b) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_seq(b, l + 1, _a, _b);
      }
    };
  }

  // Accepts _a optionally followed by _b, or _b alone, but not _b then _a. For B A the first
  // branch fails on _a, the fallback parses B, and A is left for the caller. This order
  // restriction is what separates it from opt_any.
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // One or more comma-separated items, each parsed through p_list_item with its recovery. If the
  // first item fails the rule fails; once it matches, later errors do not undo it.
  static boolean p_inner_list(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean p_inner_list_opt_tail(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      // Same zero-progress guard as in comma_list_opt_tail.
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA p_list_item
  private static boolean p_inner_list_opt_tail_0(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // A comma pins the step. For a, , b the empty item is reported, and the loop goes on to parse
    // b.
    r = consumeToken(b, MSSQL_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static Parser p_item_$(final Parser _item) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_item(b, l + 1, _item);
      }
    };
  }

  // p_item_0 always succeeds without consuming, so the section is pinned before _item runs. p_item
  // therefore returns true even when _item fails, reporting an error, so it cannot be used to test
  // whether an item is present. Afterwards, tokens are skipped while
  // MsDmlParsing.paren_semicolon_recover_parser_ holds.
  static boolean p_item(
    PsiBuilder b, int l, Parser _item
  ) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, MsDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // Empty, always-true step whose only effect is to set the pin.
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  static boolean p_list(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Without '(' the rule fails at once, with nothing consumed.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // The first item goes through p_list_1_0, which pins before the item. For () a missing item is
    // reported instead of the list failing; p_opt_list, by contrast, accepts () without error.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // Each later step is guarded by p rather than r, so after '(' the tail and the closing ')' are
    // still tried when an earlier part failed. For (a, ) the missing item is reported and ')' is
    // still consumed. report_error_ records an error for a failed step and passes its result
    // through.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_list_1_0_$(final Parser _param) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // Always-pinned wrapper like p_item, but without its own recovery predicate; recovery comes from
  // the p_list_item that calls it.
  private static boolean p_list_1_0(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  // Parses one item without pinning. Then, whether or not the item matched, tokens are skipped
  // while MsDdlParsing.comma_paren_semicolon_recover_parser_ holds.
  static boolean p_list_item(
    PsiBuilder b, int l, Parser _item
  ) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, MsDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  static boolean p_opt_list(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // For () the '(' pins, p_opt_list_1 succeeds with no items, and ')' is consumed with no error
    // reported.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    // Guarded by p, so ')' is still looked for after a faulty inner list.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list?
  private static boolean p_opt_list_1(
    PsiBuilder b, int l, Parser _param
  ) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _param);
    return true;
  }

  // Same recovery predicate as comma_paren_semicolon_recover, except that its stop set comes from
  // parenSemicolonFast rather than commaParenSemicolonFast.
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !paren_semicolon_recover_0_0
  private static boolean paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !paren_semicolon_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // parenSemicolonFast | ELSE | END
  private static boolean paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenSemicolonFast(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MSSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // Marks a construct recognised only by its prefix. If _prefix fails, false is returned. If it
  // matches, the sequence then hits a check that can never pass, so the pinned section reports an
  // error right after the prefix and still returns true.
  static boolean report_incomplete(
    PsiBuilder b, int l, Parser _prefix
  ) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _prefix.parse(b, l);
    p = r; // pin = 1
    r = r && report_incomplete_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !report_incomplete_1_0
  private static boolean report_incomplete_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_incomplete_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // report_incomplete_1_0 always matches without consuming, so this negation is always false.
    r = !report_incomplete_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean report_incomplete_1_0(PsiBuilder b, int l) {
    return true;
  }

  // Consumes ';' and then requires allowNoSeparator to succeed too; if it does not, the semicolon
  // is rolled back and the rule fails.
  static boolean semicolon(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "semicolon")) return false;
    if (!nextTokenIs(b, MSSQL_SEMICOLON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SEMICOLON);
    r = r && allowNoSeparator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Tries the alternatives in this order and keeps the first that matches. Input accepted as a
  // label definition is never tried as a DDL statement, and so on down to batch statements, so the
  // order decides how ambiguous input is read.
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ with MSSQL_STATEMENT, together with the statement group in EXTENDS_SETS_, lets
    // this wrapper give way to the specific statement node. <statement> is the name shown in error
    // messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_STATEMENT, "<statement>");
    r = MsPlParsing.label_definition(b, l + 1);
    if (!r) r = MsDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MsDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MsOtherParsing.other_statement(b, l + 1);
    if (!r) r = MsPlParsing.batch_statement(b, l + 1);
    // Whether or not a statement matched, the following tokens are skipped while
    // statement_recover_parser_ holds.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  static boolean statement_recover(PsiBuilder b, int l) {
    // Builds the statement-level recovery from statementRecover, giving it
    // statement_recover_prefix as the test for a token that can start a statement.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  // Matches one token that can begin a statement: one of the listed keywords, a label definition,
  // GO, two MSSQL_OP_FACTORIAL tokens in a row, or a colon. Unlike the Fast variants, consumeToken
  // records each failed keyword as expected.
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ADD);
    if (!r) r = consumeToken(b, MSSQL_ALTER);
    if (!r) r = consumeToken(b, MSSQL_BACKUP);
    if (!r) r = consumeToken(b, MSSQL_BEGIN);
    if (!r) r = consumeToken(b, MSSQL_BREAK);
    if (!r) r = consumeToken(b, MSSQL_BULK);
    if (!r) r = consumeToken(b, MSSQL_CHECKPOINT);
    if (!r) r = consumeToken(b, MSSQL_CLOSE);
    if (!r) r = consumeToken(b, MSSQL_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE);
    if (!r) r = consumeToken(b, MSSQL_CREATE);
    if (!r) r = consumeToken(b, MSSQL_DBCC);
    if (!r) r = consumeToken(b, MSSQL_DEALLOCATE);
    if (!r) r = consumeToken(b, MSSQL_DECLARE);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    if (!r) r = consumeToken(b, MSSQL_DENY);
    if (!r) r = consumeToken(b, MSSQL_DISABLE);
    if (!r) r = consumeToken(b, MSSQL_DROP);
    if (!r) r = consumeToken(b, MSSQL_ELSE);
    if (!r) r = consumeToken(b, MSSQL_ENABLE);
    if (!r) r = consumeToken(b, MSSQL_END);
    if (!r) r = consumeToken(b, MSSQL_EXEC);
    if (!r) r = consumeToken(b, MSSQL_EXECUTE);
    if (!r) r = consumeToken(b, MSSQL_FETCH);
    if (!r) r = consumeToken(b, MSSQL_GET);
    if (!r) r = consumeToken(b, MSSQL_GET_TRANSMISSION_STATUS);
    if (!r) r = consumeToken(b, MSSQL_GOTO);
    if (!r) r = consumeToken(b, MSSQL_GRANT);
    if (!r) r = consumeToken(b, MSSQL_IF);
    if (!r) r = consumeToken(b, MSSQL_INSERT);
    if (!r) r = consumeToken(b, MSSQL_KILL);
    if (!r) r = consumeToken(b, MSSQL_MERGE);
    if (!r) r = consumeToken(b, MSSQL_MOVE);
    if (!r) r = consumeToken(b, MSSQL_OPEN);
    if (!r) r = consumeToken(b, MSSQL_PRINT);
    if (!r) r = consumeToken(b, MSSQL_RAISERROR);
    if (!r) r = consumeToken(b, MSSQL_RECEIVE);
    if (!r) r = consumeToken(b, MSSQL_RECONFIGURE);
    if (!r) r = consumeToken(b, MSSQL_RESTORE);
    if (!r) r = consumeToken(b, MSSQL_RETURN);
    if (!r) r = consumeToken(b, MSSQL_REVERT);
    if (!r) r = consumeToken(b, MSSQL_REVOKE);
    if (!r) r = consumeToken(b, MSSQL_ROLLBACK);
    if (!r) r = consumeToken(b, MSSQL_SAVE);
    if (!r) r = consumeToken(b, MSSQL_SEND);
    if (!r) r = consumeToken(b, MSSQL_SELECT);
    if (!r) r = consumeToken(b, MSSQL_SET);
    if (!r) r = consumeToken(b, MSSQL_SETUSER);
    if (!r) r = consumeToken(b, MSSQL_SHUTDOWN);
    if (!r) r = consumeToken(b, MSSQL_THROW);
    if (!r) r = consumeToken(b, MSSQL_TRUNCATE);
    if (!r) r = consumeToken(b, MSSQL_UPDATE);
    if (!r) r = consumeToken(b, MSSQL_USE);
    if (!r) r = consumeToken(b, MSSQL_WAITFOR);
    if (!r) r = consumeToken(b, MSSQL_WHILE);
    if (!r) r = consumeToken(b, MSSQL_WITH);
    // Tried only after all keywords, so a keyword is never read as a label here.
    if (!r) r = MsPlParsing.label_definition(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_GO);
    // Pin 0: both tokens must be present in a row; a single one does not match.
    if (!r) r = parseTokens(b, 0, MSSQL_OP_FACTORIAL, MSSQL_OP_FACTORIAL);
    if (!r) r = consumeToken(b, MSSQL_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // Parses input such as t (a, b): the table reference pins, then a parenthesised column list is
  // required. For t alone, the node is built with an error where '(' was expected.
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same as table_column_list, but columns may carry a sort direction, such as t (a DESC, b).
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The column list is optional, so both t and t (a, b) match without error.
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // Parses a single reference of type MsElementTypes.Extra.MSSQL_ROLE_REFERENCE.
    return parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_ROLE_REFERENCE);
  }

  // Parser singletons with no state, so rules can be passed as callbacks, for example to p_list.
  // Each one raises the level by one before calling its rule.
  final static Parser fulltext_index_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fulltext_index_column(b, l + 1);
    }
  };
  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  // Recovery predicate handed to exit_section_ in statement.
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  // Passed to statementRecover in statement_recover as the statement-start test.
  final static Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
