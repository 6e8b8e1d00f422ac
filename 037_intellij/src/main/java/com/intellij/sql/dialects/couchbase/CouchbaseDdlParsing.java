/*
 * Recognizes the Couchbase dialect's schema and access statements: CREATE, DROP and ALTER of
 * indexes, primary indexes, buckets or tables and functions, plus USE, GRANT and REVOKE. It works
 * by recursive descent over a PsiBuilder token stream. ddl_statement picks a statement family,
 * each statement rule calls smaller clause rules, and list, map and expression work goes to
 * CouchbaseExpressionParsing, CouchbaseGeneratedParser and CouchbaseDmlParsing. Every rule takes
 * the builder and a depth l, passes l + 1 to what it calls, and returns whether it matched; a
 * failed section that was not pinned rolls back, so the next alternative starts at the same token.
 * The static Parser fields turn rules into callbacks for the generic list and map rules.
 */
package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rules and static final Parser constants, with no fields that change; all parse
 * state lives in the PsiBuilder passed to each rule.
 */
public class CouchbaseDdlParsing {
  /* ********************************************************** */
  // map_item<<action_option alter_index_action_option>>
  static boolean action_option_item(PsiBuilder b, int l) {
    // Has no guard or marker of its own and hands the whole entry to map_item, giving it the
    // 'action' keyword rule and the rule for allowed action values. An entry matches only when the
    // key is action and the value is move, replica_count or drop_replica.
    return CouchbaseExpressionParsing.map_item(b, l + 1, action_option_parser_, alter_index_action_option_parser_);
  }

  /**
   * Callback form of action_option for map_item. Like every Parser field here it adds one to the
   * depth it receives, so recursion_guard_ still counts through the indirection.
   */
  static final Parser action_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return action_option(b, l + 1);
    }
  };
  /**
   * Callback form of alter_index_action_option, handed to map_item next to the 'action' key rule.
   */
  static final Parser alter_index_action_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_index_action_option(b, l + 1);
    }
  };
  /**
   * Lambda form of the same kind of adapter; alter_index_options_item passes it to param_list_item
   * as the key rule.
   */
  static final Parser alter_index_option_parser_ = (b, l) -> alter_index_option(b, l + 1);

  /* ********************************************************** */
  // 'action'
  static boolean action_option(PsiBuilder b, int l) {
    // Matches the word by its text, not by an element type, and calls nothing that can recurse, so
    // it needs no recursion guard.
    return consumeToken(b, "action");
  }

  /* ********************************************************** */
  // 'move' | 'replica_count' | 'drop_replica'
  static boolean alter_index_action_option(PsiBuilder b, int l) {
    // Tries the three words in the listed order and stops at the first match; a miss consumes
    // nothing and returns false.
    if (!recursion_guard_(b, l, "alter_index_action_option")) return false;
    boolean r;
    r = consumeToken(b, "move");
    if (!r) r = consumeToken(b, "replica_count");
    if (!r) r = consumeToken(b, "drop_replica");
    return r;
  }

  /* ********************************************************** */
  // 'num_replica' | 'nodes' | 'replicaId'
  static boolean alter_index_option(PsiBuilder b, int l) {
    // 'num_replica' and 'nodes' are also keys in create_index_option, but 'replicaId' is accepted
    // only here, so ALTER takes a key that the CREATE forms reject.
    if (!recursion_guard_(b, l, "alter_index_option")) return false;
    boolean r;
    r = consumeToken(b, "num_replica");
    if (!r) r = consumeToken(b, "nodes");
    if (!r) r = consumeToken(b, "replicaId");
    return r;
  }

  /* ********************************************************** */
  // param_list_item<<alter_index_option>>
  public static boolean alter_index_options_item(PsiBuilder b, int l) {
    // Wraps one option entry in a COUCH_SET_ASSIGNMENT node. The frame name given to
    // enter_section_ is what an error names when no entry matches here.
    if (!recursion_guard_(b, l, "alter_index_options_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COUCH_SET_ASSIGNMENT, "<alter index options item>");
    r = CouchbaseExpressionParsing.param_list_item(b, l + 1, alter_index_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_ALTER COUCH_INDEX index_reference using_index_clause? with_alter_index_clause
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    // Rejects at once, before any marker is made, when the next token is not ALTER.
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, COUCH_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_ALTER_INDEX_STATEMENT, null);
    r = alter_index_statement_0(b, l + 1);
    // Pin after ALTER INDEX: past this point the statement owns the input. Later failures are
    // reported as errors, and r || p still returns true, so callers do not backtrack into another
    // alternative.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    // The p && ... && r order still runs the optional USING step even after the index reference
    // failed, so one error does not hide the rest of the statement.
    r = p && report_error_(b, alter_index_statement_2(b, l + 1)) && r;
    // The WITH clause is required. Without it r becomes false, but the pinned section is still
    // closed as COUCH_ALTER_INDEX_STATEMENT, and exit_section_ is left to report the gap.
    r = p && with_alter_index_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_ALTER COUCH_INDEX
  private static boolean alter_index_statement_0(PsiBuilder b, int l) {
    // Both keywords or neither. With pin 0, if INDEX does not follow ALTER, the marker is rolled
    // back and ALTER is left unconsumed.
    if (!recursion_guard_(b, l, "alter_index_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, COUCH_ALTER, COUCH_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_index_clause?
  private static boolean alter_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_2")) return false;
    // The result is dropped because the clause is optional; the helper returns true whether or not
    // USING GSI was there.
    using_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // alter_index_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // Only ALTER INDEX exists under ALTER, so the same pre-check as alter_index_statement is
    // repeated to fail early.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, COUCH_ALTER)) return false;
    boolean r;
    // _COLLAPSE_ lets the inner statement node stand in place of a COUCH_ALTER_STATEMENT wrapper
    // that would cover exactly the same tokens.
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_ALTER_STATEMENT, null);
    r = alter_index_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_LEFT_BRACE value_expression COUCH_RIGHT_BRACE
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    // A braced body must start with '{'; any other token fails here without a marker.
    if (!nextTokenIs(b, COUCH_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_BLOCK_STATEMENT, null);
    r = consumeToken(b, COUCH_LEFT_BRACE);
    // Pinned on the opening brace. For '{' followed by a bad expression the node is still built,
    // the expression error is reported, and the closing brace is still looked for.
    p = r; // pin = 1
    r = r && report_error_(b, CouchbaseExpressionParsing.value_expression(b, l + 1));
    r = p && consumeToken(b, COUCH_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'flushEnabled' |
  // 'ramQuotaMB' |
  // 'replicaNumber' |
  // 'replicaIndexes' |
  // 'maxTTL' |
  // 'compressionMode' |
  // 'bucketType' |
  // 'conflictResolutionType' |
  // 'evictionPolicy'
  static boolean bucket_option(PsiBuilder b, int l) {
    // The nine bucket keys are matched by token text in the listed order. Anything else fails
    // without consuming, so the map entry is rejected by param_list_item.
    if (!recursion_guard_(b, l, "bucket_option")) return false;
    boolean r;
    r = consumeToken(b, "flushEnabled");
    if (!r) r = consumeToken(b, "ramQuotaMB");
    if (!r) r = consumeToken(b, "replicaNumber");
    if (!r) r = consumeToken(b, "replicaIndexes");
    if (!r) r = consumeToken(b, "maxTTL");
    if (!r) r = consumeToken(b, "compressionMode");
    if (!r) r = consumeToken(b, "bucketType");
    if (!r) r = consumeToken(b, "conflictResolutionType");
    if (!r) r = consumeToken(b, "evictionPolicy");
    return r;
  }

  /* ********************************************************** */
  // COUCH_WITH map_literal<<bucket_options_item>>
  public static boolean bucket_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bucket_options_clause")) return false;
    // Reached from create_table_statement after the table reference; the WITH check keeps a
    // statement without options from creating a marker.
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_BUCKET_OPTIONS_CLAUSE, null);
    r = consumeToken(b, COUCH_WITH);
    // Pinned on WITH, so WITH followed by something map_literal rejects is reported as an error
    // instead of being given back to the caller.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.map_literal(b, l + 1, bucket_options_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // param_list_item<<bucket_option>>
  public static boolean bucket_options_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bucket_options_item")) return false;
    boolean r;
    // Each bucket option entry becomes a COUCH_SET_ASSIGNMENT, the same node type used for index
    // option entries.
    Marker m = enter_section_(b, l, _NONE_, COUCH_SET_ASSIGNMENT, "<bucket options item>");
    r = CouchbaseExpressionParsing.param_list_item(b, l + 1, bucket_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Key rule callback for bucket_options_item.
   */
  final static Parser bucket_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return bucket_option(b, l + 1);
    }
  };
  /**
   * Entry rule callback that map_literal calls for each bucket option entry.
   */
  static final Parser bucket_options_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return bucket_options_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // comma_list<<table_reference>>
  static boolean buckets_list(PsiBuilder b, int l) {
    // No guard or marker: comma_list does the list work, and each element is parsed as a table
    // reference, so GRANT and REVOKE name buckets with the SQL_TABLE_REFERENCE kind.
    return CouchbaseGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
  }

  /**
   * Element callback for buckets_list; each item resolves as a table reference.
   */
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // identifier type_element
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    // Name, then type, with no pin. If type_element fails, the whole definition rolls back, the
    // identifier included, so p_list sees an untouched builder.
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COUCH_COLUMN_DEFINITION_IN_TYPE, "<column definition in type>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Element callback that table_type_element passes to p_list.
   */
  static final Parser column_definition_in_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition_in_type(b, l + 1);
    }
  };

  /* ********************************************************** */
  // COUCH_CREATE COUCH_FUNCTION reference_ function_parameter_list function_body
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // The CREATE check lets CREATE DROP and other non-CREATE input fail before any marker is made.
    if (!nextTokenIs(b, COUCH_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_FUNCTION_STATEMENT, null);
    // Pin 2 goes to consumeTokens, so the statement commits only once both CREATE and FUNCTION
    // have matched. CREATE INDEX fails at the second token and rolls back untouched.
    r = consumeTokens(b, 2, COUCH_CREATE, COUCH_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, function_parameter_list(b, l + 1)) && r;
    // The body may be a braced expression, LANGUAGE INLINE AS expression, or LANGUAGE JAVASCRIPT
    // AS {library, function}. Example: CREATE FUNCTION f(a, b) { a + b } matches the reference f,
    // the list (a, b), then block_statement.
    r = p && function_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'num_replica' | 'nodes' | 'defer_build'
  static boolean create_index_option(PsiBuilder b, int l) {
    // 'defer_build' is accepted only in the CREATE forms, and 'replicaId' from alter_index_option
    // is not accepted here.
    if (!recursion_guard_(b, l, "create_index_option")) return false;
    boolean r;
    r = consumeToken(b, "num_replica");
    if (!r) r = consumeToken(b, "nodes");
    if (!r) r = consumeToken(b, "defer_build");
    return r;
  }

  /* ********************************************************** */
  // param_list_item<<create_index_option>>
  public static boolean create_index_options_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_options_item")) return false;
    boolean r;
    // One CREATE INDEX option entry, typed COUCH_SET_ASSIGNMENT like the bucket and alter entries.
    Marker m = enter_section_(b, l, _NONE_, COUCH_SET_ASSIGNMENT, "<create index options item>");
    r = CouchbaseExpressionParsing.param_list_item(b, l + 1, create_index_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Key rule callback for create_index_options_item.
   */
  final static Parser create_index_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_index_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // COUCH_CREATE COUCH_INDEX if_not_exists? index_reference on_table_column_list_clause? index_partition_clause? where_clause? using_index_clause? with_index_clause?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // Clauses must come in this fixed order: optional IF NOT EXISTS, index name, ON table(keys),
    // then optional PARTITION BY HASH, WHERE, USING GSI and WITH. Example: CREATE INDEX ix ON t(a
    // DESC) USING GSI matches step 0, skips 1, reads ix, reads the ON clause, skips 4 and 5,
    // matches 6 and skips 7.
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, COUCH_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_INDEX_STATEMENT, null);
    r = create_index_statement_0(b, l + 1);
    // Pinned once CREATE INDEX matched. Because it is tried first in create_statement, every
    // CREATE INDEX input is decided here and never reaches the other CREATE rules.
    p = r; // pin = 1
    r = r && report_error_(b, create_index_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    // on_table_column_list_clause is called directly, not through an optional helper, so input
    // with no ON gets an error recorded at this point while the remaining clauses are still tried.
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && create_index_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_CREATE COUCH_INDEX
  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    // Unpinned pair. For CREATE PRIMARY INDEX it fails at PRIMARY, and the marker rollback leaves
    // CREATE in place for create_primary_index_statement.
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, COUCH_CREATE, COUCH_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    // IF NOT EXISTS is optional and its result is dropped; if_not_exists rolls back its own tokens
    // when it fails before its pin.
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // index_partition_clause?
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    // Optional PARTITION BY HASH clause; its result is dropped so it never fails the statement.
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    index_partition_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    // The WHERE clause is parsed by the DML rules; the result is dropped because the clause is
    // optional.
    CouchbaseDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // using_index_clause?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    // Optional USING GSI clause after WHERE; this helper always reports success.
    if (!recursion_guard_(b, l, "create_index_statement_6")) return false;
    using_index_clause(b, l + 1);
    return true;
  }

  // with_index_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    // Optional trailing WITH options; the helper always reports success.
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    with_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COUCH_CREATE COUCH_PRIMARY COUCH_INDEX primary_index_alias? COUCH_ON table_reference using_index_clause? with_index_clause?
  public static boolean create_primary_index_statement(PsiBuilder b, int l) {
    // Produces COUCH_CREATE_INDEX_STATEMENT, the same node type as the secondary index rule, so
    // the two forms are not told apart by node type.
    if (!recursion_guard_(b, l, "create_primary_index_statement")) return false;
    if (!nextTokenIs(b, COUCH_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_INDEX_STATEMENT, null);
    r = create_primary_index_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_primary_index_statement_1(b, l + 1));
    // ON and the table reference after the optional alias each go through report_error_, so a
    // missing one is flagged while the later USING and WITH clauses are still tried.
    r = p && report_error_(b, consumeToken(b, COUCH_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_primary_index_statement_4(b, l + 1)) && r;
    r = p && create_primary_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_CREATE COUCH_PRIMARY COUCH_INDEX
  private static boolean create_primary_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_primary_index_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three keywords with pin 0: if any one is missing, the marker rolls back and the rule
    // fails with nothing consumed.
    r = consumeTokens(b, 0, COUCH_CREATE, COUCH_PRIMARY, COUCH_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // primary_index_alias?
  private static boolean create_primary_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_primary_index_statement_1")) return false;
    // The alias is optional; primary_index_alias rolls itself back unless both alias_guard and the
    // index reference succeed.
    primary_index_alias(b, l + 1);
    return true;
  }

  // using_index_clause?
  private static boolean create_primary_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_primary_index_statement_4")) return false;
    // Optional USING GSI before the trailing WITH; its result is dropped.
    using_index_clause(b, l + 1);
    return true;
  }

  // with_index_clause?
  private static boolean create_primary_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_primary_index_statement_5")) return false;
    // Optional WITH options, limited to the create_index_option keys.
    with_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_index_statement | create_primary_index_statement | create_function_statement | create_table_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Alternatives run in order, and each rolls back unless pinned. Example: CREATE TABLE t fails
    // the first three at their second token, where INDEX, PRIMARY or FUNCTION was expected; none
    // of them pins, so create_table_statement still sees CREATE.
    if (!nextTokenIs(b, COUCH_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_CREATE_STATEMENT, null);
    r = create_index_statement(b, l + 1);
    if (!r) r = create_primary_index_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_WITH COUCH_PRIMARY COUCH_INDEX
  public static boolean create_table_option(PsiBuilder b, int l) {
    // Only the fixed phrase WITH PRIMARY INDEX is an option. It is tried before the table
    // reference in create_table_statement, so a WITH that comes after the name is left for
    // bucket_options_clause.
    if (!recursion_guard_(b, l, "create_table_option")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_TABLE_OPTION, null);
    // Pin 1 in consumeTokens: after WITH the option is committed, so WITH not followed by PRIMARY
    // INDEX is reported here rather than tried as something else.
    r = consumeTokens(b, 1, COUCH_WITH, COUCH_PRIMARY, COUCH_INDEX);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((COUCH_CREATE COUCH_TABLE) | (COUCH_CREATE COUCH_BUCKET)) create_table_option? table_reference (COUCH_WAIT COUCH_UNTIL COUCH_READY)? bucket_options_clause?
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // Example: CREATE BUCKET b WAIT UNTIL READY WITH {…} matches step 0, finds no table option,
    // reads the reference b, then the WAIT group, then the bucket options.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, COUCH_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_table_statement_3(b, l + 1)) && r;
    r = p && create_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COUCH_CREATE COUCH_TABLE) | (COUCH_CREATE COUCH_BUCKET)
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    // Either keyword pair may open the statement; both produce the same
    // COUCH_CREATE_TABLE_STATEMENT node.
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens sets its own mark and rolls back on failure. When CREATE TABLE fails at BUCKET,
    // the CREATE token is back in place for the second pair.
    r = parseTokens(b, 0, COUCH_CREATE, COUCH_TABLE);
    if (!r) r = parseTokens(b, 0, COUCH_CREATE, COUCH_BUCKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_option?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    create_table_option(b, l + 1);
    return true;
  }

  // (COUCH_WAIT COUCH_UNTIL COUCH_READY)?
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    // The three-token group is all or nothing: WAIT without UNTIL READY is rolled back by
    // parseTokens, and the helper still returns true.
    parseTokens(b, 0, COUCH_WAIT, COUCH_UNTIL, COUCH_READY);
    return true;
  }

  // bucket_options_clause?
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    // Optional bucket options; once the clause starts with WITH its own pin takes over error
    // reporting.
    bucket_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | use_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // No next-token pre-check here because the six alternatives start with different keywords, and
    // each does its own quick check. The frame name labels the error when none of them matches.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets the chosen statement node stand without an extra COUCH_DDL_STATEMENT wrapper
    // over the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = use_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_DROP COUCH_INDEX reference if_exists_clause? using_index_clause?
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    // Fails early unless the next token is DROP.
    if (!nextTokenIs(b, COUCH_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_DROP_INDEX_STATEMENT, null);
    // Pin 2: DROP INDEX commits. DROP PRIMARY … fails at PRIMARY and rolls back for
    // drop_primary_index_statement. IF EXISTS comes after the index name in this form.
    r = consumeTokens(b, 2, COUCH_DROP, COUCH_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    // The last optional step is not wrapped in report_error_; it always returns true, so r only
    // reflects the earlier parts.
    r = p && drop_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // using_index_clause?
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4")) return false;
    using_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COUCH_DROP COUCH_PRIMARY COUCH_INDEX COUCH_ON table_reference using_index_clause?
  public static boolean drop_primary_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_primary_index_statement")) return false;
    // Fails early unless the next token is DROP.
    if (!nextTokenIs(b, COUCH_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_DROP_PRIMARY_INDEX_STATEMENT, null);
    // Four keywords with pin 2: once DROP PRIMARY matches, a missing INDEX or ON is reported as an
    // error instead of causing backtracking.
    r = consumeTokens(b, 2, COUCH_DROP, COUCH_PRIMARY, COUCH_INDEX, COUCH_ON);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The USING clause is optional and always succeeds, so r here depends only on the keywords and
    // the table reference.
    r = p && drop_primary_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_index_clause?
  private static boolean drop_primary_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_primary_index_statement_5")) return false;
    // Optional USING GSI; the result is dropped.
    using_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement | drop_primary_index_statement | drop_table_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    // Example: DROP TABLE x fails drop_index_statement at TABLE, fails
    // drop_primary_index_statement at TABLE, then matches drop_table_statement.
    if (!nextTokenIs(b, COUCH_DROP)) return false;
    boolean r;
    // _COLLAPSE_ lets the chosen DROP form's node stand in place of a COUCH_DROP_STATEMENT wrapper
    // over the same tokens.
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_DROP_STATEMENT, null);
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_primary_index_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_DROP (COUCH_BUCKET | COUCH_TABLE) reference_
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    // Fails early unless the next token is DROP.
    if (!nextTokenIs(b, COUCH_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_DROP_TABLE_STATEMENT, null);
    r = consumeToken(b, COUCH_DROP);
    r = r && drop_table_statement_1(b, l + 1);
    // The pin is set only after the second keyword, so DROP followed by anything other than BUCKET
    // or TABLE fails quietly and rolls back.
    p = r; // pin = 2
    // Both BUCKET and TABLE name their target as a table reference; no IF EXISTS is accepted in
    // this form.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_BUCKET | COUCH_TABLE
  private static boolean drop_table_statement_1(PsiBuilder b, int l) {
    // Tries BUCKET, then TABLE; a miss consumes nothing.
    if (!recursion_guard_(b, l, "drop_table_statement_1")) return false;
    boolean r;
    r = consumeToken(b, COUCH_BUCKET);
    if (!r) r = consumeToken(b, COUCH_TABLE);
    return r;
  }

  /* ********************************************************** */
  // COUCH_LANGUAGE COUCH_JAVASCRIPT COUCH_AS COUCH_LEFT_BRACE library_reference COUCH_COMMA function_reference COUCH_RIGHT_BRACE
  public static boolean external_function_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_function_clause")) return false;
    // Fails early unless the next token is LANGUAGE.
    if (!nextTokenIs(b, COUCH_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_EXTERNAL_FUNCTION_CLAUSE, null);
    r = external_function_clause_0(b, l + 1);
    // Pinned after LANGUAGE JAVASCRIPT. The rest, AS { library , function }, is checked piece by
    // piece, with errors reported and later pieces still tried.
    p = r; // pin = 1
    // Pin -1 makes consumeTokens report an error at whichever of AS or the brace is missing.
    r = r && report_error_(b, consumeTokens(b, -1, COUCH_AS, COUCH_LEFT_BRACE));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_LIBRARY_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, COUCH_COMMA)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && consumeToken(b, COUCH_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_LANGUAGE COUCH_JAVASCRIPT
  private static boolean external_function_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_function_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned pair: for LANGUAGE INLINE it fails at INLINE and rolls back.
    r = consumeTokens(b, 0, COUCH_LANGUAGE, COUCH_JAVASCRIPT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // block_statement | inline_block_statement | external_function_clause
  static boolean function_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_body")) return false;
    // Quick check on either starting token. With LANGUAGE, block_statement rejects at once and
    // inline_block_statement runs next; LANGUAGE JAVASCRIPT fails that rule's unpinned first pair
    // and rolls back, so it reaches external_function_clause.
    if (!nextTokenIs(b, "", COUCH_LANGUAGE, COUCH_LEFT_BRACE)) return false;
    boolean r;
    r = block_statement(b, l + 1);
    if (!r) r = inline_block_statement(b, l + 1);
    if (!r) r = external_function_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    // Each parameter is a bare identifier with no type, wrapped as COUCH_PARAMETER_DEFINITION.
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COUCH_PARAMETER_DEFINITION, "<function parameter definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Element callback for p_opt_list in function_parameter_list.
   */
  final static Parser function_parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return function_parameter_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // p_opt_list<<function_parameter_definition>>
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    // Requires '(' next. The marker is closed as COUCH_PARAMETER_LIST only when the list parses;
    // otherwise it is rolled back.
    if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CouchbaseGeneratedParser.p_opt_list(b, l + 1, function_parameter_definition_parser_);
    exit_section_(b, m, COUCH_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // COUCH_GRANT roles_list (COUCH_ON buckets_list)? COUCH_TO users_list
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // Fails early unless the next token is GRANT.
    if (!nextTokenIs(b, COUCH_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_GRANT_STATEMENT, null);
    r = consumeToken(b, COUCH_GRANT);
    // Example: GRANT r1, r2 ON b TO u reads the roles, the optional ON group, then the required TO
    // users. GRANT alone pins the statement, so missing parts are reported as errors.
    p = r; // pin = 1
    r = r && report_error_(b, roles_list(b, l + 1));
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    // The TO clause is required; its own section pins on TO.
    r = p && grant_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COUCH_ON buckets_list)?
  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    // The ON group is optional; its result is dropped.
    grant_statement_2_0(b, l + 1);
    return true;
  }

  // COUCH_ON buckets_list
  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_ON);
    // Pinned on ON: ON followed by a bad bucket list is an error, not skipped. With no ON the
    // section fails, and grant_statement_2 ignores that.
    p = r; // pin = 1
    r = r && buckets_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_TO users_list
  private static boolean grant_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_TO);
    // Pinned on TO, so TO followed by an unreadable user list is still closed as a section with an
    // error.
    p = r; // pin = 1
    r = r && users_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUCH_IF COUCH_EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    // Fails early unless the next token is IF.
    if (!nextTokenIs(b, COUCH_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_IF_EXISTS_CLAUSE, null);
    // Pin 1: IF alone commits, so IF followed by anything but EXISTS is reported as an error.
    r = consumeTokens(b, 1, COUCH_IF, COUCH_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'IF' 'NOT' 'EXISTS'
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists")) return false;
    // Fails early unless the next token is IF.
    if (!nextTokenIs(b, COUCH_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: IF NOT commits, so IF NOT followed by anything but EXISTS is reported. IF EXISTS
    // fails at NOT before the pin and rolls back. The section has no element type, so no node is
    // made for it.
    r = consumeTokens(b, 2, COUCH_IF, COUCH_NOT, COUCH_EXISTS);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list<<index_key_item>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    // '(' is required. Items are index keys, and the whole list is closed as COUCH_REFERENCE_LIST
    // only on success.
    if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CouchbaseGeneratedParser.p_list(b, l + 1, index_key_item_parser_);
    exit_section_(b, m, COUCH_REFERENCE_LIST, r);
    return r;
  }

  /**
   * Element callback for p_list in index_column_list_as_ref_list.
   */
  final static Parser index_key_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_key_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // value_expression | unary_array_expr
  static boolean index_expr(PsiBuilder b, int l) {
    // value_expression is tried first; unary_array_expr is tried only when that fails.
    if (!recursion_guard_(b, l, "index_expr")) return false;
    boolean r;
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    if (!r) r = CouchbaseExpressionParsing.unary_array_expr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // index_expr index_order?
  static boolean index_key_item(PsiBuilder b, int l) {
    // Plain marker with no element type: on failure it only rolls back what the key expression
    // consumed.
    if (!recursion_guard_(b, l, "index_key_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_expr(b, l + 1);
    r = r && index_key_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_order?
  private static boolean index_key_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_key_item_1")) return false;
    // The ordering keyword is optional; its result is dropped.
    index_order(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'ASC' | 'DESC'
  static boolean index_order(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_order")) return false;
    // Matched by token type; the pre-check rejects anything else without touching the builder.
    if (!nextTokenIs(b, "", COUCH_ASC, COUCH_DESC)) return false;
    boolean r;
    r = consumeToken(b, COUCH_ASC);
    if (!r) r = consumeToken(b, COUCH_DESC);
    return r;
  }

  /* ********************************************************** */
  // COUCH_PARTITION COUCH_BY COUCH_HASH partition_keys_list
  public static boolean index_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_clause")) return false;
    // Fails early unless the next token is PARTITION.
    if (!nextTokenIs(b, COUCH_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_INDEX_PARTITION_CLAUSE, null);
    // Pin 1: after PARTITION, a missing BY or HASH is reported rather than rolled back.
    r = consumeTokens(b, 1, COUCH_PARTITION, COUCH_BY, COUCH_HASH);
    p = r; // pin = 1
    // The hash keys follow the three keywords and have no pin of their own.
    r = r && partition_keys_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (COUCH_LANGUAGE COUCH_INLINE) COUCH_AS value_expression
  public static boolean inline_block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inline_block_statement")) return false;
    // Fails early unless the next token is LANGUAGE.
    if (!nextTokenIs(b, COUCH_LANGUAGE)) return false;
    boolean r, p;
    // Builds COUCH_BLOCK_STATEMENT, the same type as the braced body, so both body forms produce
    // one node type.
    Marker m = enter_section_(b, l, _NONE_, COUCH_BLOCK_STATEMENT, null);
    r = inline_block_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, COUCH_AS));
    // The body expression follows AS; because the section is pinned, a bad expression is reported
    // and the node is kept.
    r = p && CouchbaseExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_LANGUAGE COUCH_INLINE
  private static boolean inline_block_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inline_block_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned pair: LANGUAGE JAVASCRIPT fails at the second token and rolls back here.
    r = consumeTokens(b, 0, COUCH_LANGUAGE, COUCH_INLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COUCH_ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    // Fails early unless the next token is ON.
    if (!nextTokenIs(b, COUCH_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, COUCH_ON);
    // Pinned on ON, so a missing or broken table(keys) part is reported inside a
    // COUCH_ON_TARGET_CLAUSE node.
    p = r; // pin = 1
    r = r && table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression (',' value_expression)*
  static boolean partition_keys_list(PsiBuilder b, int l) {
    // Keys may be any value expressions, parsed by comma_list with the value_expression callback
    // below.
    return CouchbaseGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
  }

  /**
   * Element callback wrapping value_expression for partition_keys_list.
   */
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CouchbaseExpressionParsing.value_expression(b, l + 1);
    }
  };

  /* ********************************************************** */
  // alias_guard index_reference
  static boolean primary_index_alias(PsiBuilder b, int l) {
    // Both parts or neither: if alias_guard or the reference fails, the marker rolls back and the
    // caller carries on at the same token.
    if (!recursion_guard_(b, l, "primary_index_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = CouchbaseGeneratedParser.alias_guard(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COUCH_REVOKE roles_list (COUCH_ON buckets_list)? COUCH_FROM users_list
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    // Fails early unless the next token is REVOKE.
    if (!nextTokenIs(b, COUCH_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_REVOKE_STATEMENT, null);
    r = consumeToken(b, COUCH_REVOKE);
    // Same shape as grant_statement but with FROM instead of TO: roles, then an optional ON bucket
    // list, then FROM users.
    p = r; // pin = 1
    r = r && report_error_(b, roles_list(b, l + 1));
    r = p && report_error_(b, revoke_statement_2(b, l + 1)) && r;
    // The FROM clause is required; its own section pins on FROM.
    r = p && revoke_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COUCH_ON buckets_list)?
  private static boolean revoke_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2")) return false;
    // The ON group is optional; its result is dropped.
    revoke_statement_2_0(b, l + 1);
    return true;
  }

  // COUCH_ON buckets_list
  private static boolean revoke_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_ON);
    // Pinned on ON, so ON followed by a bad bucket list is reported, not skipped.
    p = r; // pin = 1
    r = r && buckets_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_FROM users_list
  private static boolean revoke_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_FROM);
    // Pinned on FROM, so a broken user list after FROM still yields the section with an error.
    p = r; // pin = 1
    r = r && users_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list<<role_reference>>
  static boolean roles_list(PsiBuilder b, int l) {
    // No guard or marker: comma_list handles separators, and each role is a SQL_ROLE_REFERENCE.
    return CouchbaseGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
  }

  /**
   * Element callback for roles_list.
   */
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // reference_ index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Pinned on the table reference: t without a following '(' key list is reported as an error,
    // and the node is still built.
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUCH_TABLE p_list<<column_definition_in_type>>
  public static boolean table_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element")) return false;
    // Fails early unless the next token is TABLE.
    if (!nextTokenIs(b, COUCH_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_TABLE_TYPE_ELEMENT, null);
    r = consumeToken(b, COUCH_TABLE);
    // TABLE (name type, …). A column's type may itself be TABLE, so nesting recurses through
    // type_element and is bounded only by recursion_guard_.
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.p_list(b, l + 1, column_definition_in_type_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUCH_BOOLEAN | COUCH_NUMBER | COUCH_STRING | COUCH_ARRAY | COUCH_BINARY | COUCH_DATE | COUCH_OBJECT | table_type_element
  public static boolean type_element(PsiBuilder b, int l) {
    // Seven single-token type keywords are tried first by token type, then the TABLE form.
    // _COLLAPSE_ lets a lone table element stand without an extra COUCH_TYPE_ELEMENT wrapper.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, COUCH_BOOLEAN);
    if (!r) r = consumeToken(b, COUCH_NUMBER);
    if (!r) r = consumeToken(b, COUCH_STRING);
    if (!r) r = consumeToken(b, COUCH_ARRAY);
    if (!r) r = consumeToken(b, COUCH_BINARY);
    if (!r) r = consumeToken(b, COUCH_DATE);
    if (!r) r = consumeToken(b, COUCH_OBJECT);
    if (!r) r = table_type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_USE reference_
  public static boolean use_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_statement")) return false;
    // Fails early unless the next token is USE.
    if (!nextTokenIs(b, COUCH_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_USE_STATEMENT, null);
    r = consumeToken(b, COUCH_USE);
    // Pinned on USE; the name after it is parsed as a schema reference.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list<<user_reference>>
  static boolean users_list(PsiBuilder b, int l) {
    // No guard or marker: comma_list handles separators, and each user is a SQL_USER_REFERENCE.
    return CouchbaseGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
  }

  /**
   * Element callback for users_list.
   */
  static final Parser user_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_USER_REFERENCE);
    }
  };

  /* ********************************************************** */
  // COUCH_USING COUCH_GSI
  public static boolean using_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause")) return false;
    // Fails early unless the next token is USING.
    if (!nextTokenIs(b, COUCH_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_USING_INDEX_CLAUSE, null);
    // Pin 1: USING followed by anything but GSI is flagged as an error rather than skipped.
    r = consumeTokens(b, 1, COUCH_USING, COUCH_GSI);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUCH_WITH map_literal<<with_alter_index_clause_1_0>>
  public static boolean with_alter_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_alter_index_clause")) return false;
    // Fails early unless the next token is WITH.
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_ALTER_INDEX_CLAUSE, null);
    r = consumeToken(b, COUCH_WITH);
    // Pinned on WITH; the map entries are parsed by with_alter_index_clause_1_0 through its
    // callback.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.map_literal(b, l + 1, with_alter_index_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // action_option_item | alter_index_options_item
  private static boolean with_alter_index_clause_1_0(PsiBuilder b, int l) {
    // Each map entry is tried first as the action pair, then as a plain option assignment, so
    // action keys never fall through to alter_index_option.
    if (!recursion_guard_(b, l, "with_alter_index_clause_1_0")) return false;
    boolean r;
    r = action_option_item(b, l + 1);
    if (!r) r = alter_index_options_item(b, l + 1);
    return r;
  }

  /**
   * Entry callback that map_literal calls for each ALTER INDEX option entry.
   */
  static final Parser with_alter_index_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_alter_index_clause_1_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // COUCH_WITH map_literal<<create_index_options_item>>
  public static boolean with_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_index_clause")) return false;
    // Fails early unless the next token is WITH.
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    boolean r, p;
    // Shared by both CREATE INDEX forms; entries are limited to the create_index_option keys.
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_INDEX_CLAUSE, null);
    r = consumeToken(b, COUCH_WITH);
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.map_literal(b, l + 1, create_index_options_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Entry callback that map_literal calls for each CREATE INDEX option entry.
   */
  final static Parser create_index_options_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_index_options_item(b, l + 1);
    }
  };
}
