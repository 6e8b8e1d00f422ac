/*
 * Parses the Couchbase ADVISE, EXPLAIN, BUILD INDEX, INFER, PREPARE, EXECUTE and UPDATE STATISTICS
 * statements into PSI nodes through a PsiBuilder, with other_statement trying each one in turn.
 * Each rule method takes the builder and a nesting level, checks the recursion guard, opens a
 * marker section, consumes tokens or calls sub-rules, and closes the section with its result,
 * passing the level plus one on every call down. Pinned rules return true once their leading
 * keyword is consumed and report later errors inside their node instead of backtracking. The
 * Parser constants at the end wrap rule methods so that list and map helpers in other classes can
 * call them.
 */
package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The class has only static rule methods and final static Parser constants, so all parse state
 * lives in the PsiBuilder passed in.
 */
@SuppressWarnings({"ALL"})
public class CouchbaseOtherParsing {
  //ADVISE Statement
  public static boolean advise_statement(PsiBuilder b, int l) {
    // Every rule starts with this guard, which returns false once the level grows too deep, so
    // runaway recursion ends as a failed match rather than a stack overflow.
    if (!recursion_guard_(b, l, "advise_statement")) return false;
    // Checking the next token before opening a section lets other_statement skip this alternative
    // cheaply when the input does not start with ADVISE.
    if (!nextTokenIs(b, COUCH_ADVISE)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_ADVISE_STATEMENT, null);
    boolean r = consumeToken(b, COUCH_ADVISE);
    // Once ADVISE is consumed p stays true, so the method returns true even if the rest fails;
    // exit_section_ then keeps the partial node with its errors instead of rolling back, and
    // other_statement tries no further alternatives.
    boolean p = r; // pin = 1
    r = r && report_error_(b, advise_statement_1(b, l + 1));
    // Written as p && ... && r so the statement part is still parsed after an earlier failure,
    // which aids error recovery, while r ends true only if every part matched. For ADVISE INDEX
    // SELECT ..., INDEX is consumed by the optional part and the select branch matches.
    r = p && advise_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX?
  private static boolean advise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "advise_statement_1")) return false;
    // The result of consumeToken is ignored and true is returned, so a missing INDEX is never an
    // error.
    consumeToken(b, COUCH_INDEX);
    return true;
  }

  // select_statement | delete_statement | update_statement | merge_statement
  private static boolean advise_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "advise_statement_2")) return false;
    boolean r;
    // Ordered choice: the first of the four DML rules that matches wins, and later ones run only
    // when the earlier ones fail.
    r = CouchbaseDmlParsing.select_statement(b, l + 1);
    if (!r) r = CouchbaseDmlParsing.delete_statement(b, l + 1);
    if (!r) r = CouchbaseDmlParsing.update_statement(b, l + 1);
    if (!r) r = CouchbaseDmlParsing.merge_statement(b, l + 1);
    return r;
  }

  //BUILD INDEXES Statement
  public static boolean build_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "build_index_statement")) return false;
    if (!nextTokenIs(b, COUCH_BUILD)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_BUILD_INDEX_STATEMENT, null);
    // With pin index 2 the statement commits only after both BUILD and INDEX are consumed; BUILD
    // followed by anything else leaves r and p false, so the section is discarded and
    // other_statement goes on to the next alternative.
    boolean r = consumeTokens(b, 2, COUCH_BUILD, COUCH_INDEX);
    boolean p = r; // pin = 2
    // The ON clause is required; report_error_ records its failure, but parsing continues with the
    // optional USING and WITH clauses.
    r = r && report_error_(b, build_on_table_column_list_clause(b, l + 1));
    r = p && report_error_(b, build_index_statement_3(b, l + 1)) && r;
    r = p && build_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_index_clause?
  private static boolean build_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "build_index_statement_3")) return false;
    // The clause result is ignored, so its absence never fails the statement; the same holds for
    // the WITH clause below.
    CouchbaseDdlParsing.using_index_clause(b, l + 1);
    return true;
  }

  // with_index_clause?
  private static boolean build_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "build_index_statement_4")) return false;
    CouchbaseDdlParsing.with_index_clause(b, l + 1);
    return true;
  }

  //build_on_table_column_list_clause ::= ON table_reference index_term_list
  public static boolean build_on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "build_on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, COUCH_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_BUILD_ON_TABLE_COLUMN_LIST_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_ON);
    boolean p = r; // pin = 1
    // A missing table reference is reported, and the index terms are still parsed afterwards.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && index_term_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //PREPARE STATEMENT
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, COUCH_PREPARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_CREATE_PREPARED_STATEMENT, null);
    // The pin covers the whole PREPARE FORCE? group, and since FORCE is optional the statement
    // commits as soon as PREPARE is seen.
    boolean r = create_prepared_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, create_prepared_statement_1(b, l + 1));
    // The prepared body is any statement the main dialect parser accepts, e.g. SELECT 1 in PREPARE
    // p1 AS SELECT 1.
    r = p && CouchbaseGeneratedParser.sql_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_PREPARE FORCE?
  private static boolean create_prepared_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, COUCH_PREPARE);
    r = r && create_prepared_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE?
  private static boolean create_prepared_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_0_1")) return false;
    consumeToken(b, COUCH_FORCE);
    return true;
  }

  // [ statement_reference (FROM|AS) ]
  private static boolean create_prepared_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_1")) return false;
    // Optional name part: if either the reference or the following FROM/AS is missing, the nested
    // section rolls back, so in PREPARE FORCE SELECT 1 every token after FORCE is left for
    // sql_statement.
    create_prepared_statement_1_0(b, l + 1);
    return true;
  }

  // statement_reference (FROM|AS)
  private static boolean create_prepared_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_1_0")) return false;
    // Name and keyword must both match; exit_section_ with a false result restores the builder to
    // the position before the name.
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_STATEMENT_REFERENCE);
    r = r && create_prepared_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM|AS
  private static boolean create_prepared_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_1_0_1")) return false;
    boolean r;
    // FROM and AS are interchangeable; FROM is tried first and only one of them is consumed.
    r = consumeToken(b, COUCH_FROM);
    if (!r) r = consumeToken(b, COUCH_AS);
    return r;
  }

  /*
  execute_function_tail ::= COUCH_FUNCTION qualified_name_simple value_list_clause
    {
      pin = 1
    }
   */
  static boolean execute_function_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_function_tail")) return false;
    // The FUNCTION keyword check makes this tail fail fast without consuming anything, so
    // execute_statement_1 can fall back to the statement-name form.
    if (!nextTokenIs(b, COUCH_FUNCTION)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, COUCH_FUNCTION);
    boolean p = r; // pin = 1
    // A missing function name is reported, but the argument list is still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The arguments are parsed by p_opt_list with value_expression_parser_ from the DDL rules.
    r = p && CouchbaseGeneratedParser.p_opt_list(b, l + 1, CouchbaseDdlParsing.value_expression_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_statement ::= COUCH_EXECUTE (execute_function_tail | execute_statement_tail )
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, COUCH_EXECUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_EXECUTE_STATEMENT, null);
    boolean r = consumeToken(b, COUCH_EXECUTE);
    boolean p = r; // pin = 1
    // If neither tail matches, r is false but p is already true, so EXECUTE alone still yields an
    // EXECUTE node, closed with its error by exit_section_.
    r = r && execute_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_function_tail | execute_statement_tail
  private static boolean execute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_1")) return false;
    boolean r;
    // The FUNCTION form is tried first because it needs the FUNCTION keyword; anything else is
    // read as a prepared statement name.
    r = execute_function_tail(b, l + 1);
    if (!r) r = execute_statement_tail(b, l + 1);
    return r;
  }

  /*
  execute_statement_tail ::=
    statement_reference
    {
      pin = 1
    }
    execute_using_clause?
   */
  static boolean execute_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // There is no leading token check; the pin is set by the reference, and because the USING part
    // is optional r equals whether the reference parsed, so EXECUTE p1 matches without USING.
    boolean r = parseReference(b, l + 1, SQL_STATEMENT_REFERENCE);
    boolean p = r; // pin = 1
    r = r && execute_statement_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_using_clause?
  private static boolean execute_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  //execute_using_clause ::= USING collection_literal
  public static boolean execute_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause")) return false;
    if (!nextTokenIs(b, COUCH_USING)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_EXECUTE_USING_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_USING);
    boolean p = r; // pin = 1
    // Because the clause is pinned on USING, a failed collection literal is reported inside the
    // USING node rather than discarding it.
    r = r && CouchbaseExpressionParsing.collection_literal(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //explain_statement ::= EXPLAIN dml_statement
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, COUCH_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_EXPLAIN_STATEMENT, null);
    boolean r = consumeToken(b, COUCH_EXPLAIN);
    boolean p = r; // pin = 1
    // Only a DML statement may follow EXPLAIN; the pin keeps the EXPLAIN node even when
    // dml_statement fails.
    r = r && CouchbaseDmlParsing.dml_statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  index_array ::= '[' comma_list(index_ref_parser_) ']'
   */
  static boolean index_array(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_array")) return false;
    if (!nextTokenIs(b, COUCH_LEFT_BRACKET)) return false;
    // Unpinned: '[', the index reference list and ']' must all match, otherwise the section rolls
    // back and index_term moves on to subquery_expr.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, COUCH_LEFT_BRACKET);
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, index_ref_parser_);
    r = r && consumeToken(b, COUCH_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  //index_term ::= SQL_INDEX_REFERENCE | index_array | subquery_expr
  static boolean index_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_term")) return false;
    // The section has no node type, so on success it adds no node and on failure it restores the
    // position; the three alternatives are tried in order, a plain index reference first.
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = index_array(b, l + 1);
    if (!r) r = CouchbaseExpressionParsing.subquery_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_term (',' index_term) *
  static boolean index_term_list(PsiBuilder b, int l) {
    // There is no recursion guard here; p_list receives the level plus one and index_term_parser_
    // to parse the terms.
    return CouchbaseGeneratedParser.p_list(b, l + 1, index_term_parser_);
  }

  //infer_option ::= 'sample_size' | 'num_sample_values' | 'similarity_metric' | 'dictionary_threshold'
  static boolean infer_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "infer_option")) return false;
    boolean r;
    // Options are matched by token text rather than element type, so these names need no dedicated
    // token types; the first text that matches is consumed.
    r = consumeToken(b, "sample_size");
    if (!r) r = consumeToken(b, "num_sample_values");
    if (!r) r = consumeToken(b, "similarity_metric");
    if (!r) r = consumeToken(b, "dictionary_threshold");
    return r;
  }

  // Wraps one entry of the INFER WITH map in a COUCH_SET_ASSIGNMENT node, calling param_list_item
  // with infer_option_parser_ to match the option names; the frame name labels this item in error
  // messages.
  public static boolean infer_options_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "infer_options_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COUCH_SET_ASSIGNMENT, "<infer options item>");
    r = CouchbaseExpressionParsing.param_list_item(b, l + 1, infer_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INFER Statement
  public static boolean infer_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "infer_statement")) return false;
    if (!nextTokenIs(b, COUCH_INFER)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_INFER_STATEMENT, null);
    boolean r = consumeToken(b, COUCH_INFER);
    boolean p = r; // pin = 1
    // A missing keyspace reference is reported, and the optional WITH clause is still attempted.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && infer_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // infer_with_clause?
  private static boolean infer_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "infer_statement_2")) return false;
    infer_with_clause(b, l + 1);
    return true;
  }

  //infer_with_clause ::= WITH map_literal
  public static boolean infer_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "infer_with_clause")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_INFER_WITH_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_WITH);
    boolean p = r; // pin = 1
    // The map entries go through infer_options_item_parser_, so each entry is parsed as a
    // COUCH_SET_ASSIGNMENT item.
    r = r && CouchbaseExpressionParsing.map_literal(b, l + 1, infer_options_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  other_statement ::=
    advise_statement
    | explain_statement
    | build_index_statement
    | infer_statement
    | create_prepared_statement
    | execute_statement
    | update_statistics_statement
   */
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops this COUCH_OTHER_STATEMENT wrapper when it would only wrap the one
    // statement node under it, and the frame name appears in expected-element error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_OTHER_STATEMENT, "<other statement>");
    // Ordered choice, but each alternative is pinned on its keyword, so the first one whose
    // leading keyword matches decides the statement even if its remainder has errors.
    // update_statistics_statement comes last and only commits on UPDATE STATISTICS, so a plain
    // UPDATE is not claimed here.
    r = advise_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = build_index_statement(b, l + 1);
    if (!r) r = infer_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  update_statistics_option ::=
    'sample_size' | 'resolution' | 'update_statistics_timeout'
   */
  static boolean update_statistics_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option")) return false;
    boolean r;
    // sample_size is accepted both here and in infer_option, because the two option sets are
    // separate rules.
    r = consumeToken(b, "sample_size");
    if (!r) r = consumeToken(b, "resolution");
    if (!r) r = consumeToken(b, "update_statistics_timeout");
    return r;
  }

  public static boolean update_statistics_options_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_options_item")) return false;
    boolean r;
    // Same shape as infer_options_item, but it accepts the UPDATE STATISTICS option names.
    Marker m = enter_section_(b, l, _NONE_, COUCH_SET_ASSIGNMENT, "<update statistics options item>");
    r = CouchbaseExpressionParsing.param_list_item(b, l + 1, update_statistics_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //UPDATE STATISTICS
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement")) return false;
    if (!nextTokenIs(b, COUCH_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_UPDATE_STATISTICS_STATEMENT, null);
    // The pinned group is UPDATE STATISTICS FOR?, so an UPDATE without STATISTICS leaves r and p
    // false and the statement is not claimed.
    boolean r = update_statistics_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, update_statistics_target(b, l + 1));
    r = p && update_statistics_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //UPDATE STATISTICS FOR?
  private static boolean update_statistics_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means no partial commit: r is true only when both UPDATE and STATISTICS are present,
    // and the section rolls back otherwise.
    boolean r = consumeTokens(b, 0, COUCH_UPDATE, COUCH_STATISTICS);
    r = r && update_statistics_statement_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //FOR?
  private static boolean update_statistics_statement_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_0_2")) return false;
    // FOR is optional, so UPDATE STATISTICS and UPDATE STATISTICS FOR lead to the same target
    // parse.
    consumeToken(b, COUCH_FOR);
    return true;
  }

  //update_statistics_with_clause?
  private static boolean update_statistics_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_2")) return false;
    update_statistics_with_clause(b, l + 1);
    return true;
  }

  //update_statistics_target ::= target ('(' index_expr_list ')')
  public static boolean update_statistics_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_target")) return false;
    boolean r;
    // Unlike the pinned rules this one has no leading token check; the table reference and the
    // list parsed by p_list with index_expr_parser_ must both succeed for r to be true.
    Marker m = enter_section_(b, l, _NONE_, COUCH_TABLE_COLUMN_LIST, "<update statistics target>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && CouchbaseGeneratedParser.p_list(b, l + 1, index_expr_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //update_statistics_with_clause ::= WITH map_literal
  public static boolean update_statistics_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_with_clause")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_UPDATE_STATISTICS_WITH_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_WITH);
    boolean p = r; // pin = 1
    // The entries go through update_statistics_options_item_parser_, giving one
    // COUCH_SET_ASSIGNMENT item per entry.
    r = r && CouchbaseExpressionParsing.map_literal(b, l + 1, update_statistics_options_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These adapters let generic helpers such as p_list, comma_list and map_literal call the rule
  // methods; each one passes the level plus one, and as stateless objects they are shared as
  // static constants.
  final static Parser index_expr_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CouchbaseDdlParsing.index_expr(b, l + 1);
    }
  };
  final static Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    }
  };
  final static Parser index_term_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_term(b, l + 1);
    }
  };
  final static Parser infer_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return infer_option(b, l + 1);
    }
  };
  final static Parser infer_options_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return infer_options_item(b, l + 1);
    }
  };
  final static Parser update_statistics_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_statistics_option(b, l + 1);
    }
  };
  final static Parser update_statistics_options_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_statistics_options_item(b, l + 1);
    }
  };
}
