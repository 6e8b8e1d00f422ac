/*
 * Recursive-descent rules that turn the PsiBuilder token stream of this SQL dialect into a PSI
 * tree for its query and data-change statements. dml_statement tries each statement kind in turn.
 * Queries go from top_query_expression into query_expression, whose loop chains UNION, EXCEPT and
 * INTERSECT operands. FROM and USING clauses reach join_expression, whose loop and precedence
 * argument nest JOIN, NEST and UNNEST nodes. Most rules follow one protocol: a recursion guard, an
 * optional cheap next-token check, then a marker that is kept, rolled back, or kept as a pinned
 * partial match with an error. All parse state lives in the builder, so rules run in input order
 * and the Parser constants let the shared list and option helpers call rules here.
 */
package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import com.intellij.psi.tree.IElementType;

// Parser rules for Couchbase DML statements (select, insert, update, delete, merge, get keys)
// and their clauses, such as FROM, GROUP BY, HAVING and index JOIN conditions.
@SuppressWarnings({"SpellCheckingInspection", "UnusedAssignment"})
public class CouchbaseDmlParsing {

  // Parser constant that wraps grouping_element so CouchbaseGeneratedParser.comma_list can call it
  // once per GROUP BY item; like every Parser wrapper in this class it adds one to the level, just
  // as a direct call would, so the recursion guard sees the same depth either way.
  static final GeneratedParserUtilBase.Parser grouping_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return CouchbaseDmlParsing.grouping_element(b, l + 1);
    }
  };

  public static boolean column_reference(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "column_reference")) return false;
    // The _COLLAPSE_ section lets this extra node be dropped when it would only wrap the single
    // reference node, and the frame name is what error messages show when nothing matches. A
    // failed parseReference leaves the marker rolled back, so the caller sees false with nothing
    // consumed.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_COLUMN_REFERENCE, "<column reference>");
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean comma_join_expression(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // Parses exactly one from_table (a whole join chain) under a collapsible COUCH_JOIN_EXPRESSION
    // node; from_clause calls it right after FROM. A failure here rolls back only this section,
    // because from_clause has already pinned on the FROM keyword.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COMMA VALUES? | &LEFT_PAREN COMMA VALUES?
  static boolean comma_or_paren(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // The comma check runs before any marker is made, so between rows of a VALUES list anything
    // other than a comma ends the list at once. Used as the separator parser that
    // row_constructor_list passes to parseListAsTree next to row_constructor_parser_.
    if (!nextTokenIs(b, COUCH_COMMA)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The first alternative consumes the comma and an optional VALUES keyword; the second is
    // reached only if the first fails, and its section rolls back whatever the first consumed.
    r = comma_or_paren_0(b, l + 1);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA VALUES?
  private static boolean comma_or_paren_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Example: in "VALUES ("a", 1), VALUES ("b", 2)" the separator between the rows is ", VALUES",
    // and both tokens are taken here; in "VALUES ("a", 1), ("b", 2)" only the comma is taken.
    r = consumeToken(b, COUCH_COMMA);
    r = r && comma_or_paren_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUES?
  private static boolean comma_or_paren_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_0_1")) return false;
    // The return value of consumeToken is ignored, so a missing VALUES keyword is simply skipped
    // and the optional part still reports success.
    consumeToken(b, COUCH_VALUES);
    return true;
  }

  // &LEFT_PAREN COMMA VALUES?
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Lookahead first: the LEFT_PAREN test does not advance the builder, so the COMMA that follows
    // is matched at the same token position.
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, COUCH_COMMA);
    r = r && comma_or_paren_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // An _AND_ section is a positive lookahead: the token is consumed only to test for it and the
    // section rolls it back whatever the outcome, so LEFT_PAREN stays in the input for the next
    // rule.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, COUCH_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VALUES?
  private static boolean comma_or_paren_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_2")) return false;
    consumeToken(b, COUCH_VALUES);
    return true;
  }

  // delete_from_clause use_keys_clause? where_clause? limit_offset_clause? returning_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // The precheck on FROM is what lets delete_statement report "FROM expected" right after
    // DELETE: delete_statement is already pinned on DELETE, so a false result here becomes an
    // error in a kept node rather than a backtrack.
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_DML_INSTRUCTION, null);
    r = delete_from_clause(b, l + 1);
    boolean p;
    // Once the FROM clause matched, the statement is pinned; everything after it is optional and
    // cannot make the statement fail as a whole.
    p = r;
    // The first optional part uses "r &&" while the later ones use "p && ... && r": after the pin,
    // each later part still runs even if an earlier one reported a failure, so parsing keeps
    // walking the clause list instead of stopping at the first error. report_error_ records an
    // error at the current position when its argument is false and passes the value through.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && delete_dml_instruction_4(b, l + 1) && r;
    // With the pinned flag set, exit_section_ keeps the node and its errors even when r is false;
    // returning "r || p" then tells callers the statement was recognised so they do not try other
    // alternatives. Example: "DELETE FROM" with no keyspace gives p true, r false, a kept
    // COUCH_DELETE_DML_INSTRUCTION node and an error.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // use_keys_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    // Optional clause wrappers like this one call the rule for its side effects and then return
    // true, so the only way they fail is the recursion guard above.
    use_keys_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    // The pin on FROM means a missing or malformed keyspace after FROM is reported inside a kept
    // COUCH_DELETE_FROM_CLAUSE node instead of undoing the FROM keyword.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_FROM_CLAUSE, null);
    r = consumeToken(b, COUCH_FROM);
    boolean p;
    p = r;
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, COUCH_DELETE)) return false;
    // Pinned on the DELETE keyword: whatever follows, the statement is recognised as a delete, so
    // dml_statement will not go on to try merge or get-keys for the same tokens.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_STATEMENT, null);
    r = consumeToken(b, COUCH_DELETE);
    boolean p;
    p = r;
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement
  //   | insert_statement
  //   | update_statement
  //   | delete_statement
  //   | merge_statement
  //   | get_keys_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // Alternatives are tried in a fixed order and the first success wins. select_statement has no
    // token precheck of its own but fails fast through the WITH, FROM/SELECT and LEFT_PAREN checks
    // deeper down. Example: for "INSERT INTO t ..." the select path fails without consuming, then
    // insert_statement matches. A statement that pins on its keyword returns true even when
    // broken, so no later alternative runs.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = get_keys_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (name_var COLON)? identifier (IN | WITHIN) value_expression
  static boolean for_pair(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair")) return false;
    // Reads one binding of an update FOR clause, such as "v IN doc.items" or "pos:v WITHIN
    // doc.items". There is no pin, so any missing part rolls the whole pair back and comma_list
    // sees a failed item.
    PsiBuilder.Marker m = enter_section_(b);
    // The optional "name_var COLON" prefix is tried first; when no colon follows, for_pair_0_0
    // rolls back what name_var consumed, so the same name is read again below as the plain
    // identifier.
    r = for_pair_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && for_pair_2(b, l + 1);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (name_var COLON)?
  private static boolean for_pair_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_pair_0")) return false;
    // Result ignored: the prefix is optional and its own section has already restored the builder
    // when it did not match.
    for_pair_0_0(b, l + 1);
    return true;
  }

  // name_var COLON
  private static boolean for_pair_0_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Trace of "v IN arr": name_var reads "v", the colon test fails on IN, the section below
    // restores the position to "v", and consumeIdentifier then takes "v" on the outer path.
    r = name_var(b, l + 1);
    r = r && consumeToken(b, COUCH_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN|WITHIN
  private static boolean for_pair_2(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair_2")) return false;
    // IN and WITHIN are single keywords, so trying them in turn needs no marker; the failed
    // consumeToken does not advance the builder.
    r = consumeToken(b, COUCH_IN);
    if (!r) r = consumeToken(b, COUCH_WITHIN);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    // Pinned on FROM, so "FROM" followed by an unparsable source keeps a COUCH_FROM_CLAUSE node
    // with an error instead of backtracking to the caller.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_FROM_CLAUSE, null);
    r = consumeToken(b, COUCH_FROM);
    boolean p;
    p = r;
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // from_clause let_clause? where_clause? group_by_clause?
  public static boolean from_select_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_select_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    // The head of a FROM-first query: the FROM clause is required and pins; the LET, WHERE and
    // GROUP BY parts that follow are optional and run in that fixed order, so "FROM t WHERE x LET
    // y = 1" leaves the LET unread by this rule.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_FROM_SELECT_CLAUSE, null);
    r = from_clause(b, l + 1);
    boolean p;
    p = r;
    // Same continue-after-error pattern as in delete_dml_instruction: each later part runs under
    // "p &&" so one failure does not skip the rest.
    r = r && report_error_(b, from_select_clause_1(b, l + 1));
    r = p && report_error_(b, from_select_clause_2(b, l + 1)) && r;
    r = p && from_select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // let_clause?
  private static boolean from_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_1")) return false;
    let_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean from_select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean from_select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_3")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_select_clause select_clause
  static boolean from_select_expression(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_select_expression")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    // No pin here: if the SELECT clause after the FROM part is missing, the whole section rolls
    // back, including the FROM clause that pinned on its own, and simple_query_expression then
    // tries the SELECT-first form, which fails on its SELECT precheck.
    PsiBuilder.Marker m = enter_section_(b);
    r = from_select_clause(b, l + 1);
    r = r && select_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // The precedence argument -1 is the loosest value; join_expression_0 compares it with 0 and 1,
    // so at -1 every join operator kind may follow the first operand.
    return join_expression(b, l + 1, -1);
  }

  /* ********************************************************** */
  // GET KEYS FROM table_reference limit_clause? offset_clause?
  public static boolean get_keys_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "get_keys_statement")) return false;
    if (!nextTokenIs(b, COUCH_GET)) return false;
    // Example: "GET KEYS FROM bucket LIMIT 10" yields one COUCH_GET_KEYS_STATEMENT node with the
    // table reference and the limit clause under it.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_GET_KEYS_STATEMENT, null);
    // The pin index 2 passed to consumeTokens means that once GET and KEYS have both been consumed
    // the sequence counts as pinned, so a missing FROM is reported as an error but the statement
    // is still kept.
    r = consumeTokens(b, 2, COUCH_GET, COUCH_KEYS, COUCH_FROM);
    boolean p;
    p = r;
    // The keyspace is read directly as a SQL table reference via parseReference, without the alias
    // support of table_or_table_alias.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, get_keys_statement_4(b, l + 1)) && r;
    r = p && get_keys_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // limit_clause?
  private static boolean get_keys_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_keys_statement_4")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // offset_clause?
  private static boolean get_keys_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_keys_statement_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (GROUP BY comma_list grouping_element letting_clause? having_clause?) | letting_clause
  public static boolean group_by_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    // The precheck lists both starting keywords, so a lone LETTING clause is accepted and still
    // produces a COUCH_GROUP_BY_CLAUSE node; the frame name is what appears in the expected-token
    // message when neither keyword is present.
    if (!nextTokenIs(b, "<group by clause>", COUCH_GROUP, COUCH_LETTING)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_GROUP_BY_CLAUSE, "<group by clause>");
    // Example: "GROUP BY a, b HAVING count(*) > 1" takes the first alternative; "LETTING x = 1"
    // with no GROUP BY fails it at GROUP and is caught by letting_clause.
    r = group_by_clause_0(b, l + 1);
    if (!r) r = letting_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GROUP BY comma_list grouping_element letting_clause? having_clause?
  private static boolean group_by_clause_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "group_by_clause_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means no partial commitment: GROUP without BY fails the whole alternative, and the
    // enclosing section rolls back the GROUP token.
    r = consumeTokens(b, 0, COUCH_GROUP, COUCH_BY);
    // Each grouping item goes through grouping_element_parser_, so the level bookkeeping matches a
    // direct call; comma_list itself lives in CouchbaseGeneratedParser.
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, grouping_element_parser_);
    r = r && group_by_clause_0_3(b, l + 1);
    r = r && group_by_clause_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // letting_clause?
  private static boolean group_by_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_0_3")) return false;
    letting_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean group_by_clause_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_0_4")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // remapToPositionalRef value_expression
  static boolean grouping_element(PsiBuilder b, int l) {
    // Delegates to remapToPositionalRef with the shared value-expression Parser constant from
    // CouchbaseDdlParsing; no guard or marker is made at this level.
    return remapToPositionalRef(b, l + 1, CouchbaseDdlParsing.value_expression_parser_);
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, COUCH_HAVING)) return false;
    // HAVING pins the clause, so "HAVING" with a broken condition is kept with an error rather
    // than ending the GROUP BY alternative.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_HAVING_CLAUSE, null);
    r = consumeToken(b, COUCH_HAVING);
    boolean p;
    p = r;
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // index_join_key_clause index_join_for_clause
  public static boolean index_join_condition_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "index_join_condition_clause")) return false;
    if (!nextTokenIs(b, COUCH_ON)) return false;
    // Plain marker with the element type applied only on success: if either the key part or the
    // FOR part fails, the simple exit_section_ rolls everything back and
    // keys_join_condition_clause goes on to its last alternative.
    PsiBuilder.Marker m = enter_section_(b);
    // Example: "ON KEY b.parentId FOR a" reads "ON KEY b.parentId" here and "FOR a" in
    // index_join_for_clause.
    r = index_join_key_clause(b, l + 1);
    r = r && index_join_for_clause(b, l + 1);
    exit_section_(b, m, COUCH_INDEX_JOIN_CONDITION_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // FOR keyspace_ref_alias
  static boolean index_join_for_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "index_join_for_clause")) return false;
    if (!nextTokenIs(b, COUCH_FOR)) return false;
    // A _NONE_ section without an element type: it makes no node of its own but still supports the
    // pin, so "FOR" with no alias reports an error at that point.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_FOR);
    boolean p;
    p = r;
    r = r && CouchbaseGeneratedParser.keyspace_ref_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }



  // COUCH_ON COUCH_PRIMARY? COUCH_KEY value_expression
  static boolean index_join_key_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    // Pinned after "ON PRIMARY? KEY": once those keywords match, a missing expression is reported
    // here instead of letting keys_join_condition_clause fall back to a plain ON condition.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = index_join_key_clause_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_ON COUCH_PRIMARY? COUCH_KEY
  private static boolean index_join_key_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause_0")) return false;
    // No pin inside the keyword group: "ON KEYS" fails at KEY because KEYS is a different token,
    // the section rolls back the ON, and the caller sees false with nothing consumed.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ON);
    r = r && index_join_key_clause_0_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_KEY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COUCH_PRIMARY?
  private static boolean index_join_key_clause_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause_0_1")) return false;
    // Optional PRIMARY; consumeToken simply leaves the position unchanged when the token differs.
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  /* ********************************************************** */
  // INNER_TABLE_OP_TAIL ::= order_by_clause? limit_offset_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Hands the ORDER BY and LIMIT/OFFSET Parser constants, in that order, to
    // CouchbaseGeneratedParser.opt_any; the constants are static fields, so they exist before any
    // parsing starts.
    return CouchbaseGeneratedParser.opt_any(b, l + 1, order_by_clause_parser_, limit_offset_clause_parser_);
  }

  /* ********************************************************** */
  // insert_dml_instruction ::= insert_into_clause (insert_value_block|insert_values_block ) returning_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_INTO)) return false;
    // The INTO precheck mirrors insert_into_clause, so insert_statement reports "INTO expected"
    // right after INSERT or UPSERT while keeping its pinned node.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_INSERT_DML_INSTRUCTION, null);
    boolean r = insert_into_clause(b, l + 1);
    boolean p = r; // pin = 1
    // After the pin, the value source and then the optional RETURNING clause both run even if the
    // source fails, so a bad VALUES list still lets RETURNING be parsed and highlighted.
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_value_block|insert_values_block
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    // Order matters: insert_value_block needs a full "(KEY expr, ...)" pair followed by SELECT and
    // rolls back completely when that is missing, then insert_values_block takes the "(KEY, VALUE)
    // VALUES ..." or bare "VALUES ..." form. Example: for "(KEY, VALUE) VALUES ("k", {})" the key
    // pair fails when it meets the comma where an expression should be, so the second form wins.
    r = insert_value_block(b, l + 1);
    if (!r) r = insert_values_block(b, l + 1);
    return r;
  }

  // returning_clause?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COUCH_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_INTO)) return false;
    // Pinned on INTO, so an unreadable target after INTO is an error inside the section rather
    // than a rollback of the keyword.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_INTO);
    boolean p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_into_target ::= table_or_table_alias
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    // The target is marked as COUCH_TABLE_COLUMN_LIST under _COLLAPSE_, which lets the node be
    // dropped when it would only wrap a single child.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r = table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // insert_key_value_pair ::= '(' (PRIMARY)? COUCH_KEY value_expression (COUCH_COMMA (COUCH_VALUE) value_expression)? (COUCH_COMMA (COUCH_OPTIONS) value_expression)? ')'
  static boolean insert_key_value_pair(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair")) return false;
    // The LEFT_PAREN precheck keeps this rule from opening a marker before a plain VALUES keyword,
    // which is the case insert_values_block handles.
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // No pin anywhere in the pair: if any part is missing, including the closing parenthesis, the
    // whole pair rolls back. Example: "(PRIMARY KEY "k1", VALUE {"a": 1})" runs the key
    // expression, then the VALUE part, skips the OPTIONS part and closes.
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    r = r && insert_key_value_pair_1(b, l + 1);
    r = r && consumeToken(b, CouchbaseTypes.COUCH_KEY);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && insert_key_value_pair_4(b, l + 1);
    r = r && insert_key_value_pair_5(b, l + 1);
    r = r && consumeToken(b, CouchbaseTypes.COUCH_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRIMARY)?
  private static boolean insert_key_value_pair_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_1")) return false;
    // Optional PRIMARY keyword before KEY; the result is ignored.
    consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  // (COUCH_COMMA (COUCH_VALUE) value_expression)?
  private static boolean insert_key_value_pair_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_4")) return false;
    // Result ignored: when the ", VALUE expr" part is absent its own section has already put back
    // any comma it read.
    insert_key_value_pair_4_0(b, l + 1);
    return true;
  }

  // COUCH_COMMA (COUCH_VALUE) value_expression
  private static boolean insert_key_value_pair_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The comma and VALUE must come as a pair; when the comma is followed by OPTIONS instead, this
    // section rolls the comma back so the OPTIONS part below can read it.
    r = consumeTokens(b, 0, COUCH_COMMA, COUCH_VALUE);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COUCH_COMMA (COUCH_OPTIONS) value_expression)?
  private static boolean insert_key_value_pair_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_5")) return false;
    insert_key_value_pair_5_0(b, l + 1);
    return true;
  }

  // COUCH_COMMA (COUCH_OPTIONS) value_expression
  private static boolean insert_key_value_pair_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Same paired check for ", OPTIONS expr"; since the VALUE part runs first, "(KEY k, OPTIONS
    // o)" reaches here with the comma still unread.
    r = consumeTokens(b, 0, COUCH_COMMA, COUCH_OPTIONS);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COUCH_INSERT | COUCH_UPSERT) insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // The precheck accepts either keyword, and INSERT and UPSERT both produce a
    // COUCH_INSERT_STATEMENT node; the frame name is used for the expected-token message.
    if (!nextTokenIs(b, "<insert statement>", COUCH_INSERT, COUCH_UPSERT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_INSERT_STATEMENT, "<insert statement>");
    // Pinned on the keyword: from here the statement is an insert even if INTO or the values are
    // missing, and the _COLLAPSE_ section may drop the node when it would wrap a single child.
    boolean r = insert_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_INSERT | COUCH_UPSERT
  private static boolean insert_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_0")) return false;
    boolean r;
    r = consumeToken(b, CouchbaseTypes.COUCH_INSERT);
    if (!r) r = consumeToken(b, CouchbaseTypes.COUCH_UPSERT);
    return r;
  }

  /* ********************************************************** */
  // insert_value_block ::= insert_key_value_pair select_from_expression limit_offset_clause?
  public static boolean insert_value_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_value_block")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // No pin: the block is all or nothing, and its element type is applied only when the key pair,
    // the SELECT query and the optional LIMIT/OFFSET all succeed.
    boolean r = insert_key_value_pair(b, l + 1);
    // select_from_expression pins on SELECT, so once a SELECT is seen after the key pair this
    // block is committed even if the query itself is broken.
    r = r && select_from_expression(b, l + 1);
    r = r && insert_value_block_2(b, l + 1);
    exit_section_(b, m, COUCH_INSERT_VALUE_BLOCK, r);
    return r;
  }

  // limit_offset_clause?
  private static boolean insert_value_block_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_value_block_2")) return false;
    // Optional; the wrapper returns true whether or not LIMIT or OFFSET follows.
    limit_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_values_block ::= ((COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN)? values_expression)
  public static boolean insert_values_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block")) return false;
    // The precheck accepts LEFT_PAREN for the optional header and VALUES for the header-less form,
    // so "VALUES ("k", {})" starts here directly.
    if (!nextTokenIs(b, "<insert values block>", COUCH_LEFT_PAREN, COUCH_VALUES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_INSERT_VALUE_BLOCK, "<insert values block>");
    // The header is optional, so this call only moves past "(PRIMARY? KEY, VALUE [, OPTIONS])"
    // when all of it is present; values_expression then requires the VALUES keyword.
    boolean r = insert_values_block_0(b, l + 1);
    r = r && values_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN)?
  private static boolean insert_values_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0")) return false;
    // Result ignored: a partial header rolls itself back, leaving values_expression to report what
    // it finds.
    insert_values_block_0_0(b, l + 1);
    return true;
  }

  // COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN
  private static boolean insert_values_block_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, COUCH_LEFT_PAREN);
    r = r && insert_values_block_0_0_1(b, l + 1);
    // KEY, comma and VALUE are consumed as one unpinned sequence; if any is missing the section
    // rolls back to before the opening parenthesis.
    r = r && consumeTokens(b, 0, COUCH_KEY, COUCH_COMMA, COUCH_VALUE);
    r = r && insert_values_block_0_0_5(b, l + 1);
    r = r && consumeToken(b, COUCH_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRIMARY)?
  private static boolean insert_values_block_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0_1")) return false;
    consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  // [COUCH_COMMA COUCH_OPTIONS]
  private static boolean insert_values_block_0_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0_5")) return false;
    // parseTokens has its own marker and rolls back the comma when OPTIONS does not follow, which
    // the closing RIGHT_PAREN check below depends on.
    parseTokens(b, 0, COUCH_COMMA, CouchbaseTypes.COUCH_OPTIONS);
    return true;
  }

  /* ********************************************************** */
  // COUCH_INTERSECT COUCH_ALL?
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    // INTERSECT is checked before a marker is made; query_expression_0 also uses this rule as its
    // loop test for further INTERSECT operands.
    if (!nextTokenIs(b, COUCH_INTERSECT)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, COUCH_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COUCH_ALL?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    // Optional ALL after INTERSECT; the result is ignored.
    consumeToken(b, COUCH_ALL);
    return true;
  }

  /* ********************************************************** */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    // Plain join condition "ON expr". Pinned on ON, so inside keys_join_condition_clause, which
    // tries it last, this alternative always returns true once ON is present, even when the
    // expression fails.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_JOIN_CONDITION_CLAUSE, null);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_ON);
    boolean p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  public static boolean join_hints_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hints_clause")) return false;
    if (!nextTokenIs(b, COUCH_USE)) return false;
    // Pinned on USE: once USE is read, a hint that matches none of the forms is reported here
    // rather than undoing the USE.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_JOIN_HINTS_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_USE);
    boolean p = r; // pin = 1
    r = r && join_hints_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // use_hash_term | use_nl_term | multiple_term
  private static boolean join_hints_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hints_clause_1")) return false;
    boolean r;
    // Tried in order: a single HASH(...) hint, a single NL hint, then the combined forms of
    // multiple_term.
    r = use_hash_term(b, l + 1);
    if (!r) r = use_nl_term(b, l + 1);
    if (!r) r = multiple_term(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // keys_join_condition_clause ::= lookup_join_condition_clause
  //                              | index_join_condition_clause
  //                              | join_condition_clause
  public static boolean keys_join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keys_join_condition_clause")) return false;
    // One ON precheck guards all three alternatives, and the collapsible
    // COUCH_JOIN_CONDITION_CLAUSE wrapper may be dropped around the single clause that matches.
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_JOIN_CONDITION_CLAUSE, null);
    // Order matters. "ON KEYS a.k" and "ON PRIMARY KEYS a.k" are lookup joins; "ON KEY b.ref FOR
    // a" is an index join; anything else, such as "ON a.x = b.y", falls through to the plain
    // condition. Each earlier alternative rolls back on a keyword mismatch, but a lookup or index
    // key clause that already matched its keywords stays pinned, so later alternatives are not
    // tried.
    boolean r = lookup_join_condition_clause(b, l + 1);
    if (!r) r = index_join_condition_clause(b, l + 1);
    if (!r) r = join_condition_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // join_op over (COUCH_INNER | COUCH_LEFT COUCH_OUTER?)? COUCH_JOIN
  static boolean left_inner_join_op(PsiBuilder b, int l) {
    // Delegates to CouchbaseGeneratedParser.join_op with the Parser constant wrapping the keyword
    // alternatives below.
    return CouchbaseGeneratedParser.join_op(b, l + 1, left_inner_join_op_0_0_parser_);
  }

  // COUCH_INNER COUCH_JOIN | COUCH_LEFT COUCH_OUTER COUCH_JOIN | COUCH_LEFT COUCH_JOIN | COUCH_JOIN
  private static boolean left_inner_join_op_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_join_op_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens rolls back its own partial match, so alternatives that share a prefix can be
    // tried in turn. Trace of "LEFT JOIN": INNER JOIN fails at once; LEFT OUTER JOIN consumes
    // LEFT, fails at OUTER and is rolled back; LEFT JOIN then matches.
    r = parseTokens(b, 0, COUCH_INNER, COUCH_JOIN);
    // LEFT OUTER JOIN is listed before LEFT JOIN; in the other order LEFT JOIN would fail at OUTER
    // and this longer form would still be needed.
    if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER, COUCH_JOIN);
    if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_JOIN);
    if (!r) r = consumeToken(b, COUCH_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_INNER_TABLE_OP_TAIL ::= inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // The _LEFT_INNER_ section ties this tail to the node completed just before it, which in
    // top_query_expression_simple is the query expression, instead of making a separate sibling.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_INNER_);
    boolean r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  public static boolean let_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "let_clause")) return false;
    // Pinned on LET; the pairs are read with comma_list, so "LET a = 1, b = a + 1" gives one
    // COUCH_LET_CLAUSE node with two variable definitions.
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LET)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_LET_CLAUSE, null);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_LET);
    boolean p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, let_pair_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser constant around the join keyword alternatives, passed to join_op by left_inner_join_op.
  static final GeneratedParserUtilBase.Parser left_inner_join_op_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return left_inner_join_op_0_0(b, l + 1);
    }
  };
  // Parser constant around let_pair, shared by let_clause and letting_clause for their comma
  // lists.
  static final GeneratedParserUtilBase.Parser let_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return let_pair(b, l + 1);
    }
  };
  // Parser constant around limit_offset_clause, passed to opt_any from inner_table_op_tail.
  static final GeneratedParserUtilBase.Parser limit_offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  // Parser constant around order_by_clause, passed to opt_any from inner_table_op_tail.
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };


  /* ********************************************************** */
  // LValueExpr '=' ValueExpression
  public static boolean let_pair(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "let_pair")) return false;
    // No pin: a name with no "=" after it rolls the whole pair back, so comma_list ends the list
    // there. Example: "total = price * qty" gives one COUCH_VARIABLE_DEFINITION node.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_VARIABLE_DEFINITION, "<let pair>");
    // The left side goes through parseLValueExpression, not value_expression, so the target is
    // read as an assignable name rather than any expression.
    boolean r = CouchGeneratedParserUtil.parseLValueExpression(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_OP_EQ);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LETTING let_pair (',' let_pair)*
  public static boolean letting_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "letting_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_LETTING)) return false;
    // Same shape as let_clause with the LETTING keyword and a COUCH_LETTING_CLAUSE node;
    // group_by_clause uses it both after GROUP BY and on its own.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LETTING_CLAUSE, null);
    boolean r = CouchGeneratedParserUtil.consumeToken(b, COUCH_LETTING);
    boolean p = r;
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, let_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT ValueExpression
  static boolean limit_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "limit_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_LIMIT)) return false;
    boolean r, p;
    // A _NONE_ section with no element type: LIMIT does not get a node here, only the pin, so
    // "LIMIT" with no expression is kept with an error.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_LIMIT);
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser constant around limit_clause, passed to opt_any from limit_offset_clause.
  static final GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };

  /* ********************************************************** */
  // limit_clause? offset_clause?
  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "limit_offset_clause")) return false;
    // The precheck accepts either keyword, so "OFFSET 20" alone is a valid LIMIT/OFFSET clause;
    // the frame name feeds the expected-token message.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<limit offset clause>", COUCH_LIMIT, COUCH_OFFSET)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LIMIT_OFFSET_CLAUSE, "<limit offset clause>");
    // opt_any gets the LIMIT parser first and the OFFSET parser second.
    boolean r = CouchbaseGeneratedParser.opt_any(b, l + 1, limit_clause_parser_, offset_clause_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Parser constant around offset_clause, passed to opt_any from limit_offset_clause.
  final static GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return offset_clause(b, l+1);
    }
  };

  /* ********************************************************** */
  // ON PRIMARY? KEYS ValueExpression
  public static boolean lookup_join_condition_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_ON)) return false;
    boolean r, p;
    // Pinned after "ON PRIMARY? KEYS": the key expression is then required, and
    // keys_join_condition_clause will not try its other alternatives for the same tokens.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LOOKUP_JOIN_CONDITION_CLAUSE, null);
    r = lookup_join_condition_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON PRIMARY? KEYS
  private static boolean lookup_join_condition_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The keyword group has no pin of its own, so "ON KEY ..." fails at KEYS and the section rolls
    // back the ON for index_join_condition_clause to read.
    boolean r = CouchGeneratedParserUtil.consumeToken(b, COUCH_ON);
    r = r && lookup_join_condition_clause_0_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_KEYS);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Primary?
  private static boolean lookup_join_condition_clause_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause_0_1")) return false;
    CouchGeneratedParserUtil.consumeToken(b, COUCH_PRIMARY);
    return true;
  }

  // MergeDeleteOp WHERE?
  public static boolean merge_delete_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_clause")) return false;
    // All three merge actions start with WHEN; this precheck only filters the first token, and
    // merge_delete_op decides whether it is the delete form.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_DELETE_CLAUSE, null);
    // Pinned once "WHEN MATCHED THEN DELETE" has been read; the WHERE filter after it is optional.
    r = merge_delete_op(b, l + 1);
    p = r; // pin = 1
    r = r && merge_delete_clause_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHERE?
  private static boolean merge_delete_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_clause_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN DELETE
  static boolean merge_delete_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Pin 0: the four keywords must all match, or the plain section rolls them back. Example: on
    // "WHEN MATCHED THEN UPDATE" this fails at UPDATE and restores the position to WHEN.
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_MATCHED, COUCH_THEN, COUCH_DELETE);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MergeIntoClause LimitOffsetClause? ReturningClause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // The INTO precheck lets merge_statement report "INTO expected" right after MERGE while
    // keeping its pinned node.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    // merge_into_clause carries the source, condition and actions; LIMIT/OFFSET and RETURNING are
    // parsed after it, in that order.
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_dml_instruction_1(b, l + 1));
    r = p && merge_dml_instruction_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LimitOffsetClause?
  private static boolean merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_1")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  // ReturningClause?
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT (KeyValuePair | TableObjectLiteral) WHERE?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    // Pinned after "WHEN NOT MATCHED THEN INSERT": the inserted value is then required and
    // reported if missing, while the WHERE filter stays optional.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_INSERT_CLAUSE, null);
    r = merge_insert_op(b, l + 1);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_insert_clause_1(b, l + 1));
    r = p && merge_insert_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KeyValuePair | TableObjectLiteral
  private static boolean merge_insert_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_1")) return false;
    boolean r;
    // Tries a "(KEY ..., VALUE ...)" pair first; when no parenthesised pair matches, an object
    // literal is tried instead.
    r = insert_key_value_pair(b, l + 1);
    if (!r) r = CouchbaseExpressionParsing.table_object_literal(b, l + 1);
    return r;
  }

  // WHERE?
  private static boolean merge_insert_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT
  static boolean merge_insert_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Five keywords as one unpinned sequence; "WHEN MATCHED ..." fails at NOT and is rolled back,
    // leaving it for the update and delete actions.
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_NOT, COUCH_MATCHED, COUCH_THEN, COUCH_INSERT);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO TableOrTableAlias MergeUsingClause MergeOnClause MergeUpdateClause? MergeDeleteClause? MergeInsertClause?
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Everything after INTO runs under the pin, so a missing USING or ON clause is reported while
    // the three WHEN actions are still parsed.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_INTO);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, table_or_table_alias(b, l + 1));
    // USING and ON are required here; each one reports an error through report_error_ when
    // missing, but parsing goes on to the next part.
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_on_clause(b, l + 1)) && r;
    // The three actions are tried in a fixed order: update, then delete, then insert. Each one is
    // optional and needs its exact keyword sequence. Example: "WHEN NOT MATCHED THEN INSERT ..."
    // fails the update and delete actions at NOT and is parsed by the insert action.
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_into_clause_4(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_into_clause_5(b, l + 1)) && r;
    r = p && merge_into_clause_6(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MergeUpdateClause?
  private static boolean merge_into_clause_4(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_4")) return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // MergeDeleteClause?
  private static boolean merge_into_clause_5(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_5")) return false;
    merge_delete_clause(b, l + 1);
    return true;
  }

  // MergeInsertClause?
  private static boolean merge_into_clause_6(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_6")) return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON (PRIMARY? KEY)? ValueExpression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_ON_CLAUSE, null);
    // Pinned on ON: a keyless condition "ON t.id = s.id" and a keyed one "ON KEY s.id" both pass
    // through here, and the expression after them is required.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_ON);
    p = r; // pin = 1
    // The optional "PRIMARY? KEY" prefix is read before the expression; report_error_ passes
    // through true because the optional wrapper never fails.
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_on_clause_1(b, l + 1));
    r = p && CouchbaseExpressionParsing.value_expression(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRIMARY? KEY)?
  private static boolean merge_on_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1")) return false;
    merge_on_clause_1_0(b, l + 1);
    return true;
  }

  // PRIMARY? KEY
  private static boolean merge_on_clause_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1_0")) return false;
    // Unpinned pair: "ON PRIMARY x" fails at KEY, so the PRIMARY token is rolled back and handed
    // to the expression.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = merge_on_clause_1_0_0(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_KEY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY?
  private static boolean merge_on_clause_1_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1_0_0")) return false;
    CouchGeneratedParserUtil.consumeToken(b, COUCH_PRIMARY);
    return true;
  }

  /* ********************************************************** */
  // 'MERGE' MergeDmlInstruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_statement")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_MERGE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_STATEMENT, null);
    // Pinned on MERGE, so the statement is recognised as a merge as soon as the keyword is read.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_MERGE);
    p = r; // pin = 1
    r = r && merge_dml_instruction(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MergeUpdateOp SETClause? WHERE?
  public static boolean merge_update_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    // Pinned after "WHEN MATCHED THEN UPDATE"; both the SET/UNSET part and the WHERE filter that
    // follow are optional.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_UPDATE_CLAUSE, null);
    r = merge_update_op(b, l + 1);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_update_clause_1(b, l + 1));
    r = p && merge_update_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SETClause?
  private static boolean merge_update_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_1")) return false;
    // set_clause accepts SET, UNSET or both, so "WHEN MATCHED THEN UPDATE UNSET x" is allowed.
    set_clause(b, l + 1);
    return true;
  }

  // WHERE?
  private static boolean merge_update_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN UPDATE
  static boolean merge_update_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Four keywords as one unpinned sequence; "WHEN MATCHED THEN DELETE" fails at DELETE and is
    // rolled back so merge_delete_clause can read it.
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_MATCHED, COUCH_THEN, COUCH_UPDATE);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USING FromTable SimpleMergeHints?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USING)) return false;
    boolean r, p;
    // Pinned on USING; the source is a full from_table, so it may be a keyspace, a parenthesised
    // query or a join chain, optionally followed by a HASH or NL hint.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_USING_CLAUSE, null);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_USING);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && merge_using_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SimpleMergeHints?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_2")) return false;
    // Optional hint; simple_merge_hints only accepts a HASH(...) or an NL term.
    simple_merge_hints(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (SimpleJoinHintTerms OtherHintsTerms) or the second alternative
  static boolean multiple_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "multiple_term")) return false;
    // Accepts a join hint and an index or keys hint in either order. Example: "HASH(BUILD)
    // INDEX(ix1)" matches the first alternative and "INDEX(ix1) NL" the second.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = multiple_term_0(b, l + 1);
    if (!r) r = multiple_term_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SimpleJoinHintTerms OtherHintsTerms
  private static boolean multiple_term_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "multiple_term_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // No pin: if the second hint is missing, this order rolls back and the reversed order is
    // tried.
    boolean r = simple_join_hint_terms(b, l + 1);
    r = r && other_hints_terms(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	// Parser constant around named_query_definition, passed to comma_list by
	// named_query_definition_list.
	final static Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
	// Parser constant around the NEST keyword alternatives, passed to join_op by nest_type_op.
	final static Parser nest_type_op_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return nest_type_op_0_0(b, l + 1);
    }
  };
	// Parser constant around ordering_term, shared by order_by_clause and window_order_clause.
	static final GeneratedParserUtilBase.Parser ordering_term_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ordering_term(b, l+1);
    }
  };
	// Parser constant around the content of a parenthesised join operand, passed to p_item.
	final static Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_join_expression_1_0(b, l + 1);
    }
  };
	// Parser constant around result_expression, used for both the SELECT list and the RETURNING
	// list.
	static final GeneratedParserUtilBase.Parser result_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.result_expression(builder_, level_ + 1);
    }
  };

	// The reverse order of multiple_term_0: an INDEX or KEYS hint first, then a HASH or NL hint.
	private static boolean multiple_term_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "multiple_term_1")) return false;
		Marker m = enter_section_(b);
		boolean r = other_hints_terms(b, l + 1);
		r = r && simple_join_hint_terms(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean name_var(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "name_var")) return false;
		// Either an expression read by CouchbaseExpressionParsing.root_expr with the fixed
		// argument 11, or a string literal; the plain section rolls back whatever the first
		// alternative consumed before the second is tried.
		Marker m = enter_section_(b);
		boolean r = CouchbaseExpressionParsing.root_expr(b, l + 1, 11);
		if (!r) r = parseStringLiteral(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean named_query_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition")) return false;
		// Parses one "name AS (body)" entry of a WITH list, such as "recent AS (SELECT * FROM
		// orders)".
		Marker m = enter_section_(b, l, _NONE_, COUCH_NAMED_QUERY_DEFINITION, "<named query definition>");
		boolean r, p;
		// Pinned on the name: from here AS, the parenthesis, the body and the closing parenthesis
		// are each parsed and reported on their own, so one missing token does not hide errors
		// after it.
		r = parseIdentifier(b, l + 1);
		p = r;
		// AS and the opening parenthesis are consumed together by consumeTokens with pin argument
		// -1.
		r = r && report_error_(b, consumeTokens(b, -1, COUCH_AS, COUCH_LEFT_PAREN));
		r = p && report_error_(b, named_query_definition_3(b, l + 1)) && r;
		r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean named_query_definition_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_3")) return false;
		// A full query, including WITH and an ORDER BY/LIMIT tail, is tried first; a literal body
		// is the fallback.
		boolean r = top_query_expression(b, l + 1);
		if (!r) r = CouchbaseExpressionParsing.literal_expr(b, l + 1);
		return r;
	}

	static boolean named_query_definition_list(PsiBuilder b, int l) {
		// No guard or marker here; comma_list calls named_query_definition for each
		// comma-separated entry.
		return CouchbaseGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
	}

	public static boolean nest_condition_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause")) return false;
		if (!nextTokenIs(b, COUCH_ON)) return false;
		boolean r, p;
		// The node reuses the COUCH_JOIN_CONDITION_CLAUSE element type of plain join conditions.
		// Pinned on ON, then an optional KEYS, a required expression and an optional FOR part.
		Marker m = enter_section_(b, l, _NONE_, COUCH_JOIN_CONDITION_CLAUSE, null);
		r = consumeToken(b, COUCH_ON);
		p = r;
		// Example: "ON KEYS o.lineItems" takes the KEYS branch; "ON o.id = i.orderId FOR o" skips
		// KEYS and reads the FOR part after the expression.
		r = r && report_error_(b, nest_condition_clause_1(b, l + 1));
		r = p && report_error_(b, CouchbaseExpressionParsing.value_expression(b, l + 1)) && r;
		r = p && nest_condition_clause_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean nest_condition_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_1")) return false;
		// Optional KEYS; the result is ignored.
		consumeToken(b, COUCH_KEYS);
		return true;
	}

	private static boolean nest_condition_clause_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_3")) return false;
		// Optional "FOR alias" tail; its own section rolls back a lone FOR.
		nest_condition_clause_3_0(b, l + 1);
		return true;
	}

	// COUCH_FOR keyspace_ref_alias
	private static boolean nest_condition_clause_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// No pin: FOR with no valid alias rolls back, leaving FOR in the input for the caller.
		r = consumeToken(b, COUCH_FOR);
		r = r && CouchbaseGeneratedParser.keyspace_ref_alias(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nest_type_op(PsiBuilder b, int l) {
		// Delegates to join_op with the Parser constant around the NEST keyword forms.
		return CouchbaseGeneratedParser.join_op(b, l + 1, nest_type_op_0_0_parser_);
	}

	// (COUCH_INNER COUCH_NEEST)
	// | (COUCH_LEFT COUCH_NEST)
	// | (COUCH_LEFT COUCH_OUTER COUCH_NEST)
	// | COUCH_NEST
	private static boolean nest_type_op_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_type_op_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// parseTokens rolls back each partial match. Trace of "LEFT OUTER NEST": INNER NEST fails
		// at once; LEFT NEST consumes LEFT, fails at OUTER and is rolled back; LEFT OUTER NEST
		// then matches.
		r = parseTokens(b, 0, COUCH_INNER, COUCH_NEST);
		if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_NEST);
		if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER, COUCH_NEST);
		if (!r) r = consumeToken(b, COUCH_NEST);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nthval_from(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nthval_from")) return false;
		// The FROM check runs first so no marker is made when no FROM follows.
		if (!nextTokenIs(b, COUCH_FROM)) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Trace of "FROM LAST": FROM FIRST consumes FROM, fails at LAST and rolls back; FROM LAST
		// then matches from the same position.
		r = parseTokens(b, 0, COUCH_FROM, COUCH_FIRST);
		if (!r) r = parseTokens(b, 0, COUCH_FROM, COUCH_LAST);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nulls_treatment(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nulls_treatment")) return false;
		// The precheck filters on RESPECT or IGNORE before any marker; the two-token forms below
		// are each rolled back by parseTokens when NULLS does not follow.
		if (!nextTokenIs(b, "", COUCH_IGNORE, COUCH_RESPECT)) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, COUCH_RESPECT, COUCH_NULLS);
		if (!r) r = parseTokens(b, 0, COUCH_IGNORE, COUCH_NULLS);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean offset_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "offset_clause")) return false;
		if (!nextTokenIs(b, COUCH_OFFSET)) return false;
		boolean r, p;
		// Like limit_clause, a _NONE_ section with no element type: only the pin, no node of its
		// own.
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, COUCH_OFFSET);
		p = r;
		r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean order_by_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_clause")) return false;
		if (!nextTokenIs(b, COUCH_ORDER)) return false;
		boolean r, p;
		// Pinned after "ORDER BY", so a broken term list is reported inside a kept
		// COUCH_ORDER_BY_CLAUSE node.
		Marker m = enter_section_(b, l, _NONE_, COUCH_ORDER_BY_CLAUSE, null);
		r = order_by_clause_0(b, l + 1);
		p = r;
		r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, ordering_term_parser_);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// COUCH_ORDER COUCH_BY
	private static boolean order_by_clause_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_clause_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Pin 0: ORDER without BY fails and the plain section rolls ORDER back, so order_by_clause
		// returns false with nothing consumed.
		r = consumeTokens(b, 0, COUCH_ORDER, COUCH_BY);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean ordering_term(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term")) return false;
		boolean r;
		// Example: "price DESC NULLS LAST" reads the expression, then the direction, then the null
		// ordering; both trailing parts are optional and their failures consume nothing.
		Marker m = enter_section_(b);
		r = CouchbaseExpressionParsing.value_expression(b, l + 1);
		r = r && ordering_term_1(b, l + 1);
		r = r && ordering_term_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ordering_term_1_0
	private static boolean ordering_term_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_1")) return false;
		// Optional direction; the result is ignored.
		ordering_term_1_0(b, l + 1);
		return true;
	}

	// COUCH_ASC | COUCH_DESC
	private static boolean ordering_term_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_1_0")) return false;
		boolean r;
		r = consumeToken(b, COUCH_ASC);
		// ASC and DESC are single tokens, so trying one after the other needs no marker.
		if (!r) r = consumeToken(b, COUCH_DESC);
		return r;
	}

	// ordering_term_2_0
	private static boolean ordering_term_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2")) return false;
		// Optional null ordering; the result is ignored.
		ordering_term_2_0(b, l + 1);
		return true;
	}

	// COUCH_NULLS ordering_term_2_0_1
	private static boolean ordering_term_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2_0")) return false;
		boolean r;
		// Unpinned: NULLS without FIRST or LAST rolls back, leaving NULLS in the input.
		Marker m = enter_section_(b);
		r = consumeToken(b, COUCH_NULLS);
		r = r && ordering_term_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean ordering_term_2_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2_0_1")) return false;
		boolean r;
		// FIRST or LAST; a failed consumeToken does not advance the builder.
		r = consumeToken(b, COUCH_FIRST);
		if (!r) r = consumeToken(b, COUCH_LAST);
		return r;
	}

	static boolean other_hints_terms(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "other_hints_terms")) return false;
		boolean r;
		// Either an INDEX(...) hint or a PRIMARY? KEYS hint, tried in that order.
		r = use_index_term(b, l + 1);
		if (!r) r = use_keys_term(b, l + 1);
		return r;
	}

	public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
		if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
		boolean r, p;
		// Pinned on the opening parenthesis: the content and the closing parenthesis are then
		// required and reported separately, so a missing ")" does not discard the parsed content.
		Marker m = enter_section_(b, l, _NONE_, COUCH_PARENTHESIZED_JOIN_EXPRESSION, null);
		r = consumeToken(b, COUCH_LEFT_PAREN);
		p = r;
		// The content goes through CouchbaseGeneratedParser.p_item with the wrapped alternatives
		// below.
		r = r && report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
		r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// collection_literal | <<parseParenContentQorJ>>
	private static boolean parenthesized_join_expression_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_join_expression_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// A collection literal is tried first; otherwise parseParenContentQorJ reads the content.
		// The plain section rolls back between the attempts.
		r = CouchbaseExpressionParsing.collection_literal(b, l + 1);
		if (!r) r = parseParenContentQorJ(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean result_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "result_expression")) return false;
		boolean r;
		// One SELECT or RETURNING item: an expression with an optional alias, as in "d.name AS n"
		// or "d.name n". Unpinned, so a failed expression rolls back and ends the list.
		Marker m = enter_section_(b);
		r = CouchbaseExpressionParsing.value_expression(b, l + 1);
		r = r && result_expression_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// value_expression_alias_definition
	private static boolean result_expression_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "result_expression_1")) return false;
		// Optional alias; the result is ignored.
		value_expression_alias_definition(b, l + 1);
		return true;
	}

	public static boolean returning_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause")) return false;
		if (!nextTokenIs(b, COUCH_RETURNING)) return false;
		boolean r, p;
		// Pinned on RETURNING, so a malformed list is reported inside a kept
		// COUCH_RETURNING_CLAUSE node.
		Marker m = enter_section_(b, l, _NONE_, COUCH_RETURNING_CLAUSE, null);
		r = consumeToken(b, COUCH_RETURNING);
		p = r;
		r = r && returning_clause_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// returning_clause_1_0 | comma_list<result_expression>
	private static boolean returning_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The single-value form is tried first. Example: "RETURNING RAW d.id" takes it; "RETURNING
		// d.id, d.name AS n" fails it at once, because RAW, ELEMENT or VALUE is missing, and falls
		// back to the list.
		r = returning_clause_1_0(b, l + 1);
		if (!r) r = CouchbaseGeneratedParser.comma_list(b, l + 1, result_expression_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// returning_clause_1_0_0 value_expression
	private static boolean returning_clause_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = returning_clause_1_0_0(b, l + 1);
		// No pin: RAW with no expression rolls back the keyword before the list alternative is
		// tried.
		r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE
	private static boolean returning_clause_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1_0_0")) return false;
		boolean r;
		r = consumeToken(b, COUCH_RAW);
		if (!r) r = consumeToken(b, COUCH_ELEMENT);
		if (!r) r = consumeToken(b, COUCH_VALUE);
		return r;
	}

	static boolean row_constructor(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "row_constructor")) return false;
		boolean r, p;
		// row_constructor_0 always succeeds, so the pin is set before anything is read: once the
		// guard passes this rule returns true, and a missing parenthesised tuple is reported as an
		// error at that position instead of ending the list.
		Marker m = enter_section_(b, l, _NONE_);
		r = row_constructor_0(b, l + 1);
		p = r;
		// The tuple itself, such as ("k1", {"a": 1}), is read by
		// CouchbaseExpressionParsing.parenthesized_values_expr.
		r = r && CouchbaseExpressionParsing.parenthesized_values_expr(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean row_constructor_0(PsiBuilder b, int l) {
		return true;
	}

  // Parser constant around comma_or_paren, the row separator passed to parseListAsTree.
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.comma_or_paren(builder_, level_ + 1);
    }
  };

  // Parser constant around row_constructor, the row item passed to parseListAsTree.
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.row_constructor(builder_, level_ + 1);
    }
  };

  // Parser constant around the "SET assignments" part, passed to opt_any by set_clause.
  static final GeneratedParserUtilBase.Parser set_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.set_clause_0_0(builder_, level_ + 1);
    }
  };

  // Parser constant around the RIGHT JOIN keyword forms, passed to join_op by simple_join_op.
  static final GeneratedParserUtilBase.Parser simple_join_op_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.simple_join_op_1_0(builder_, level_ + 1);
    }
  };

  // Parser constant around unset_clause, passed to opt_any by set_clause.
  static final GeneratedParserUtilBase.Parser unset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.unset_clause(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // row_constructor_list_0 <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_list")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // row_constructor_list_0 always succeeds, so the section is pinned before the list starts and
    // the rule returns true whether or not parseListAsTree succeeds.
    result_ = row_constructor_list_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // parseListAsTree gets row_constructor_parser_ as the item and comma_or_paren_parser_ as the
    // separator.
    result_ = result_ && CouchGeneratedParserUtil.parseListAsTree(builder_, level_ + 1, row_constructor_parser_, comma_or_paren_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // always matches
  private static boolean row_constructor_list_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /* ********************************************************** */
  // COUCH_SELECT select_clause_1 select_clause_2
  public static boolean select_clause(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_CLAUSE, null);
    // Pinned on SELECT: the option and the projection are then parsed, and a missing projection is
    // reported inside a kept COUCH_SELECT_CLAUSE node.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_SELECT);
    pinned_ = result_; // pin = 1
    // The ALL or DISTINCT option is optional, so report_error_ receives true unless the recursion
    // guard fails.
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, select_clause_1(builder_, level_ + 1));
    result_ = pinned_ && select_clause_2(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause_1")) return false;
    select_option(builder_, level_ + 1);
    return true;
  }

  // select_value_subject | select_target_list
  private static boolean select_clause_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause_2")) return false;
    boolean result_ = false;
    // Example: "SELECT RAW name" takes the value form; "SELECT a, b AS c" fails it at the first
    // token and falls back to the target list.
    result_ = select_value_subject(builder_, level_ + 1);
    if (!result_) result_ = select_target_list(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // select_clause table_expression
  static boolean select_from_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_from_expression")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // SELECT-first query form. Pinned on the SELECT clause; table_expression is all optional, so
    // "SELECT 1" with no FROM is a complete query.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = select_clause(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && table_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // COUCH_ALL | COUCH_DISTINCT
  public static boolean select_option(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_option")) return false;
    // The precheck accepts ALL or DISTINCT before making the COUCH_SELECT_OPTION node; the frame
    // name feeds the expected-token message.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<select option>", CouchbaseTypes.COUCH_ALL, CouchbaseTypes.COUCH_DISTINCT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_OPTION, "<select option>");
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_ALL);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_DISTINCT);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // top_query_expression
  public static boolean select_statement(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_statement")) return false;
    // No token precheck here: dml_statement calls this first for every statement, and the WITH,
    // FROM/SELECT and LEFT_PAREN checks inside top_query_expression keep the failing case cheap.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_STATEMENT, "<select statement>");
    boolean result_ = top_query_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // comma_list<<result_expression>>
  static boolean select_target_list(PsiBuilder builder_, int level_) {
    // No guard or marker at this level; comma_list calls result_expression for each item.
    return CouchbaseGeneratedParser.comma_list(builder_, level_ + 1, result_expression_parser_);
  }

  /* ********************************************************** */
  // (COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE) value_expression value_expression_alias_definition?
  static boolean select_value_subject(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject")) return false;
    boolean result_ = false;
    // No pin: a keyword with no expression after it rolls back, so select_clause_2 can still try
    // the target list from the same token.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    result_ = select_value_subject_0(builder_, level_ + 1);
    result_ = result_ && CouchbaseExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && select_value_subject_2(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE
  private static boolean select_value_subject_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject_0")) return false;
    boolean result_ = false;
    // RAW, ELEMENT and VALUE are single tokens tried in turn; a failed consumeToken does not
    // advance the builder.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_RAW);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_ELEMENT);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_VALUE);
    return result_;
  }

  // value_expression_alias_definition?
  private static boolean select_value_subject_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject_2")) return false;
    // Optional alias; the result is ignored.
    value_expression_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // lvalue_expression COUCH_OP_EQ value_expression update_for_clause?
  public static boolean set_assignment(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // One assignment such as "price = price * 2" or "v.done = true FOR v IN items END". Pinned on
    // the left side, so a missing "=" or value is reported while the optional FOR clause is still
    // parsed.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SET_ASSIGNMENT, "<set assignment>");
    // The target goes through parseLValueExpression rather than value_expression.
    result_ = CouchGeneratedParserUtil.parseLValueExpression(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_OP_EQ));
    result_ = pinned_ && CouchGeneratedParserUtil.report_error_(builder_, CouchbaseExpressionParsing.value_expression(builder_, level_ + 1)) && result_;
    result_ = pinned_ && set_assignment_3(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // update_for_clause?
  private static boolean set_assignment_3(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_3")) return false;
    // Optional "FOR ... END" clause; the result is ignored.
    update_for_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // set_assignment set_assignment_list_1
  static boolean set_assignment_list(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // Pinned on the first assignment, so a broken comma tail is reported inside this section
    // instead of undoing the first assignment.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_assignment(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_assignment_list_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // set_assignment_list_1_0*
  private static boolean set_assignment_list_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list_1")) return false;
    // The loop records the builder offset before each ", assignment" and stops if an iteration
    // returned true without moving forward, which prevents an endless loop on a pinned but empty
    // match.
    int offset_ = CouchGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!set_assignment_list_1_0(builder_, level_ + 1)) break;
      if (!CouchGeneratedParserUtil.empty_element_parsed_guard_(builder_, "set_assignment_list_1", offset_)) break;
      offset_ = CouchGeneratedParserUtil.current_position_(builder_);
    }
    // Zero further assignments is fine, so this part reports success even when the loop body never
    // matches.
    return true;
  }

  // COUCH_COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pinned on the comma: "a = 1," followed by garbage is kept with an error at the second
    // assignment rather than rolling back the comma.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_COMMA);
    pinned_ = result_; // pin = 1
    // clearVariants runs right after the comma, before the next assignment is read.
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, CouchGeneratedParserUtil.clearVariants(builder_, level_ + 1));
    result_ = pinned_ && set_assignment(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<opt_any set_clause_0_0 unset_clause>>
  public static boolean set_clause(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_clause")) return false;
    // The precheck accepts SET or UNSET; opt_any then gets the SET part first and the UNSET part
    // second. Example: "SET a = 1 UNSET b" reads both under one COUCH_SET_CLAUSE node.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<set clause>", CouchbaseTypes.COUCH_SET, CouchbaseTypes.COUCH_UNSET)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 1, CouchbaseTypes.COUCH_SET_CLAUSE, "<set clause>");
    result_ = CouchbaseGeneratedParser.opt_any(builder_, level_ + 1, set_clause_0_0_parser_, unset_clause_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // COUCH_SET set_assignment_list
  private static boolean set_clause_0_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_clause_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // Unpinned here: SET with no valid first assignment rolls back the SET keyword.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_SET);
    result_ = result_ && set_assignment_list(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // use_hash_term | use_nl_term
  static boolean simple_join_hint_terms(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_hint_terms")) return false;
    // The precheck on HASH or NL avoids opening any section for other tokens; the alternatives are
    // then single rules tried in turn.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "", CouchbaseTypes.COUCH_HASH, CouchbaseTypes.COUCH_NL)) return false;
    boolean result_ = false;
    result_ = use_hash_term(builder_, level_ + 1);
    if (!result_) result_ = use_nl_term(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // left_inner_join_op | join_op<<simple_join_op_1_0>>
  static boolean simple_join_op(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_op")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // Tries the INNER/LEFT forms first, then RIGHT OUTER JOIN or RIGHT JOIN through join_op.
    result_ = left_inner_join_op(builder_, level_ + 1);
    if (!result_) result_ = CouchbaseGeneratedParser.join_op(builder_, level_ + 1, simple_join_op_1_0_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COUCH_RIGHT COUCH_OUTER? COUCH_JOIN
  private static boolean simple_join_op_1_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_op_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // RIGHT OUTER JOIN is tried before RIGHT JOIN; parseTokens rolls back the RIGHT token when
    // OUTER does not follow, so the shorter form can still match.
    result_ = CouchGeneratedParserUtil.parseTokens(builder_, 0, CouchbaseTypes.COUCH_RIGHT, CouchbaseTypes.COUCH_OUTER, CouchbaseTypes.COUCH_JOIN);
    if (!result_) result_ = CouchGeneratedParserUtil.parseTokens(builder_, 0, CouchbaseTypes.COUCH_RIGHT, CouchbaseTypes.COUCH_JOIN);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // use_hash_term | use_nl_term
  static boolean simple_merge_hints(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_merge_hints")) return false;
    // Same logic as simple_join_hint_terms, used as the optional hint after a MERGE source.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "", CouchbaseTypes.COUCH_HASH, CouchbaseTypes.COUCH_NL)) return false;
    boolean result_ = false;
    result_ = use_hash_term(builder_, level_ + 1);
    if (!result_) result_ = use_nl_term(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // from_select_expression | select_from_expression
  public static boolean simple_query_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_query_expression")) return false;
    // The precheck accepts FROM or SELECT, the two tokens that can start a plain query.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<simple query expression>", CouchbaseTypes.COUCH_FROM, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
    // FROM-first is tried first; if it fails, its section has already rolled back and the
    // SELECT-first form starts from the same token. Example: "FROM t SELECT t.a" takes the first
    // alternative and "SELECT a FROM t" the second.
    result_ = from_select_expression(builder_, level_ + 1);
    if (!result_) result_ = select_from_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // COUCH_AS? alias_guard identifier
  public static boolean table_alias_definition(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 2, CouchbaseTypes.COUCH_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    // The AS keyword is optional, so "t AS x" and "t x" both yield the same
    // COUCH_TABLE_ALIAS_DEFINITION node; alias_guard is checked between the optional AS and the
    // identifier.
    result_ = table_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && CouchbaseGeneratedParser.alias_guard(builder_, level_ + 1);
    result_ = result_ && CouchGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // COUCH_AS?
  private static boolean table_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition_0")) return false;
    // Optional AS; the result is ignored.
    CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_AS);
    return true;
  }

  /* ********************************************************** */
  // from_clause? let_clause? where_clause? group_by_clause?
  public static boolean table_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_TABLE_EXPRESSION, "<table expression>");
    // All four parts are optional wrappers that return true, so this rule succeeds, possibly with
    // an empty COUCH_TABLE_EXPRESSION node, unless a recursion guard fails. The fixed order means
    // WHERE must come before GROUP BY.
    result_ = table_expression_0(builder_, level_ + 1);
    result_ = result_ && table_expression_1(builder_, level_ + 1);
    result_ = result_ && table_expression_2(builder_, level_ + 1);
    result_ = result_ && table_expression_3(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_0")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // let_clause?
  private static boolean table_expression_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_1")) return false;
    let_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_2")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_3(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_3")) return false;
    group_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_or_table_alias_1
  static boolean table_or_table_alias(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_or_table_alias")) return false;
    boolean result_ = false;
    // Unpinned: the reference is required and the alias optional, so a failed reference rolls back
    // with nothing consumed.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    result_ = CouchGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && table_or_table_alias_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_or_table_alias_1")) return false;
    // Optional alias after the keyspace; the result is ignored.
    table_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <<table_reference>>
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_reference")) return false;
    boolean result_ = false;
    // Wraps parseReference for a SQL table reference in a COUCH_TABLE_REFERENCE node;
    // atom_join_expression uses it when the table-ref-as-column flag is not set.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 1, CouchbaseTypes.COUCH_TABLE_REFERENCE, "<table reference>");
    result_ = CouchGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // with_query_expression | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression")) return false;
    boolean result_ = false;
    // A frame with no element type: it only names the rule "<query expression>" for error messages
    // while the chosen alternative builds the nodes.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<query expression>");
    // WITH-form first; for any query that does not start with WITH, with_query_expression fails on
    // its precheck with nothing consumed.
    result_ = with_query_expression(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression_simple(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // query_expression top_query_expression_simple_1
  static boolean top_query_expression_simple(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression_simple")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<query expression>");
    // The precedence argument -1 lets query_expression_0 accept both UNION/EXCEPT and INTERSECT
    // after the first operand.
    result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_simple_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression_simple_1")) return false;
    // Optional ORDER BY and LIMIT/OFFSET after the whole set-operation chain; the result is
    // ignored.
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }


  /* ********************************************************** */
  // UNION ALL? | EXCEPT ALL?
  static boolean union_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op")) return false;
    // The precheck accepts EXCEPT or UNION; each alternative then reads its keyword and an
    // optional ALL.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", COUCH_EXCEPT, COUCH_UNION)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Example: "UNION ALL" takes the first alternative; "EXCEPT" fails it at UNION, the section
    // rolls back nothing, and the second alternative matches.
    r = union_op_0(b, l + 1);
    if (!r) r = union_op_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNION ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // UNION, followed by an optional ALL read by the wrapper below.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_UNION);
    r = r && union_op_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_0_1")) return false;
    // Optional ALL; the result is ignored.
    CouchGeneratedParserUtil.consumeToken(b, COUCH_ALL);
    return true;
  }

  // EXCEPT ALL?
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // EXCEPT, followed by an optional ALL read by the wrapper below.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_EXCEPT);
    r = r && union_op_1_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_1_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_1_1")) return false;
    // Optional ALL; the result is ignored.
    CouchGeneratedParserUtil.consumeToken(b, COUCH_ALL);
    return true;
  }

  /* ********************************************************** */
  // unnest_type? (UNNEST|FLATTEN) <<setTableRefAsColumnRef true>>
  static boolean unnest_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The join type is optional; UNNEST or FLATTEN is then required, and only after both succeed
    // is the rule pinned.
    r = unnest_op_0(b, l + 1);
    r = r && unnest_op_1(b, l + 1);
    p = r; // pin = 2
    // setTableRefAsColumnRef is called with true before join_expression_0 parses the right
    // operand; atom_join_expression_0 consults tableRefAsColumnRef to choose between
    // column_reference and table_reference.
    r = r && CouchGeneratedParserUtil.setTableRefAsColumnRef(b, l + 1, true);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // unnest_type?
  private static boolean unnest_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op_0")) return false;
    // Optional LEFT, INNER or LEFT OUTER; the result is ignored.
    unnest_type(b, l + 1);
    return true;
  }

  // UNNEST | FLATTEN
  private static boolean unnest_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op_1")) return false;
    boolean r;
    // UNNEST and FLATTEN are single tokens tried in turn.
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_UNNEST);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, COUCH_FLATTEN);
    return r;
  }

  /* ********************************************************** */
  // LEFT | INNER | LEFT OUTER
  static boolean unnest_type(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_type")) return false;
    // The precheck only accepts INNER or LEFT as the first token, which covers all three forms
    // below.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", COUCH_INNER, COUCH_LEFT)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // LEFT OUTER is tried first; parseTokens rolls back LEFT when OUTER does not follow, so plain
    // LEFT can match next.
    r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER);
    if (!r) r = consumeToken(b, COUCH_LEFT);
    if (!r) r = consumeToken(b, COUCH_INNER);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNSET <<comma_list unset_pair>>
  static boolean unset_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_UNSET)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on UNSET; each comma-separated field is read by unset_pair.
    r = consumeToken(b, COUCH_UNSET);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, unset_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser constant around unset_pair, passed to comma_list by unset_clause.
  static final GeneratedParserUtilBase.Parser unset_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return unset_pair(b, l + 1);
    }
  };

  /* ********************************************************** */
  // column reference update_for_clause?
  static boolean unset_pair(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_pair")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The field is read as a SQL column reference, optionally followed by a "FOR ... END" clause,
    // as in "UNSET v.tmp FOR v IN items END".
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && unset_pair_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // update_for_clause?
  private static boolean unset_pair_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_pair_1")) return false;
    // Optional FOR clause; the result is ignored.
    update_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_or_table_alias use_keys_clause? set_clause? where_clause? limit_offset_clause? returning_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // No token precheck: the update target comes right after UPDATE. Pinned once the keyspace and
    // optional alias are read, so each later clause runs and reports its own errors.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, COUCH_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = table_or_table_alias(b, l + 1);
    p = r; // pin = 1
    // After the target, the optional parts follow in a fixed order: USE KEYS, SET/UNSET, WHERE,
    // LIMIT/OFFSET, RETURNING.
    r = r && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_1(b, l + 1));
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && update_dml_instruction_5(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // use_keys_clause?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    // Optional; the result is ignored.
    use_keys_clause(b, l + 1);
    return true;
  }

  // set_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    // Optional; the result is ignored.
    set_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    // Optional; the result is ignored.
    where_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    // Optional; the result is ignored.
    limit_offset_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    // Optional; the result is ignored.
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (FOR <<comma_list for_pair>>)+ (WHEN value_expression)? END
  public static boolean update_for_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_FOR)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_UPDATE_FOR_CLAUSE, null);
    // Pinned after the FOR groups, so the optional WHEN filter and the required END are each
    // reported separately. Example: "FOR v IN arr FOR w IN v.items WHEN w.ok END" has two FOR
    // groups.
    r = update_for_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, update_for_clause_1(b, l + 1));
    // END is required; a missing END leaves an error but keeps the COUCH_UPDATE_FOR_CLAUSE node.
    r = p && consumeToken(b, COUCH_END) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR <<comma_list for_pair>>)+
  private static boolean update_for_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // At least one group is required; further groups are read while they match, with the builder
    // offset taken before each one.
    boolean r = update_for_clause_0_0(b, l + 1);
    while (r) {
      int c = CouchGeneratedParserUtil.current_position_(b);
      if (!update_for_clause_0_0(b, l + 1)) break;
      // Stops the loop if a group returned true without advancing, as a pinned but empty match
      // could.
      if (!empty_element_parsed_guard_(b, "update_for_clause_0", c)) break;
    }
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR <<comma_list for_pair>>
  private static boolean update_for_clause_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_0_0")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on FOR, so "FOR" with a broken binding list is kept with an error and the loop above
    // moves on.
    r = consumeToken(b, COUCH_FOR);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, for_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WHEN value_expression)?
  private static boolean update_for_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_1")) return false;
    // Optional WHEN filter; the result is ignored.
    update_for_clause_1_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean update_for_clause_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_1_0")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on WHEN, so the condition after it is required.
    r = consumeToken(b, COUCH_WHEN);
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE !STATISTICS update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_UPDATE)) return false;
    boolean r, p;
    // The precheck on UPDATE runs before the marker; update_statement_0 then also rejects "UPDATE
    // STATISTICS".
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_UPDATE_STATEMENT, null);
    // Pinned only when UPDATE is not followed by STATISTICS. For "UPDATE STATISTICS ..." this part
    // fails, nothing is pinned and the section rolls back, so dml_statement goes on to its
    // remaining alternatives.
    r = update_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATE !STATISTICS
  private static boolean update_statement_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_UPDATE);
    r = r && update_statement_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !STATISTICS
  private static boolean update_statement_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement_0_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: the token is only tested and always rolled back,
    // and the rule succeeds when STATISTICS is absent.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !consumeToken(b, COUCH_STATISTICS);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // use_keys | use_index_clause
  public static boolean use_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    // The _LEFT_INNER_ section ties the COUCH_USE_CLAUSE to the node completed just before it,
    // which in atom_join_expression is the operand and its alias.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_, COUCH_USE_CLAUSE, null);
    // "USE KEYS ..." and "USE PRIMARY KEYS ..." are tried first; if neither matches, the plain
    // section inside use_keys has rolled back USE so "USE INDEX (...)" can be read.
    r = use_keys(b, l + 1);
    if (!r) r = use_index_clause(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // HASH LEFT_PAREN (BUILD | PROBE) RIGHT_PAREN
  static boolean use_hash_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_hash_term")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_HASH)) return false;
    boolean r;
    // Example: "HASH(BUILD)" or "HASH(PROBE)". No pin, so a missing side or parenthesis rolls back
    // the whole term.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // HASH and the opening parenthesis are consumed as one unpinned sequence.
    r = consumeTokens(b, 0, COUCH_HASH, COUCH_LEFT_PAREN);
    r = r && use_hash_term_2(b, l + 1);
    r = r && consumeToken(b, COUCH_RIGHT_PAREN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BUILD | PROBE
  private static boolean use_hash_term_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_hash_term_2")) return false;
    boolean r;
    // BUILD or PROBE, single tokens tried in turn.
    r = consumeToken(b, COUCH_BUILD);
    if (!r) r = consumeToken(b, COUCH_PROBE);
    return r;
  }

  /* ********************************************************** */
  // USE use_index_term
  static boolean use_index_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    // No pin: USE without a valid INDEX term rolls back the USE keyword.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_USE);
    r = r && use_index_term(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEX <<p_list use_index_term_1_0>>
  static boolean use_index_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INDEX)) return false;
    boolean r, p;
    // Pinned on INDEX; the index list is read by p_list with the Parser constant below. Example:
    // "INDEX (ix1 USING GSI, ix2)".
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_INDEX);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.p_list(b, l + 1, use_index_term_1_0_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser constant around one index entry, passed to p_list by use_index_term.
  static final GeneratedParserUtilBase.Parser use_index_term_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return use_index_term_1_0(b, l + 1);
    }
  };

  // Parser constant around for_pair, passed to comma_list by each FOR group of update_for_clause.
  static final GeneratedParserUtilBase.Parser for_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return for_pair(b, l + 1);
    }
  };

  /* ********************************************************** */
  // index reference use_index_term_1_0_1
  private static boolean use_index_term_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The index is read as a SQL index reference, optionally followed by "USING VIEW" or "USING
    // GSI".
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && use_index_term_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (USING VIEW | USING GSI)?
  private static boolean use_index_term_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0_1")) return false;
    // Optional USING part; the result is ignored.
    use_index_term_1_0_1_0(b, l + 1);
    return true;
  }

  // USING VIEW | USING GSI
  private static boolean use_index_term_1_0_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // parseTokens rolls back USING when VIEW does not follow, so "USING GSI" can still match; when
    // neither matches, USING is left in the input.
    r = parseTokens(b, 0, COUCH_USING, COUCH_VIEW);
    if (!r) r = parseTokens(b, 0, COUCH_USING, COUCH_GSI);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE use_keys_term
  static boolean use_keys(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    // No pin: USE followed by something other than a keys term rolls back USE, so use_clause can
    // try the index form.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_USE);
    r = r && use_keys_term(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // use_keys
  public static boolean use_keys_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    // Parses the same "USE PRIMARY? KEYS expr" as use_keys, but marks the result with the
    // COUCH_WHERE_CLAUSE element type when it succeeds. Called by the DELETE and UPDATE rules.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = use_keys(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, COUCH_WHERE_CLAUSE, r);
    return r;
  }

  // Parser constant around window_definition, passed to p_item by window_spec.
  static final GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l+1);
    }
  };

  /* use_keys_term ::= PRIMARY? KEYS value_expression */
  static boolean use_keys_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_term")) return false;
    // The precheck accepts KEYS or PRIMARY as the first token.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", CouchbaseTypes.COUCH_KEYS, CouchbaseTypes.COUCH_PRIMARY)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned only after KEYS: "PRIMARY KEYS" followed by a bad expression is kept with an error,
    // while "PRIMARY" followed by anything but KEYS returns false.
    r = use_keys_term_0(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_KEYS);
    p = r; // pin = 2
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY?
  private static boolean use_keys_term_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_term_0")) return false;
    // Optional PRIMARY; the result is ignored.
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }


  /* use_nl_term ::= NL */
  static boolean use_nl_term(PsiBuilder b, int l) {
    // No guard and no marker: this rule is just a single NL token, so a failure consumes nothing.
    return CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_NL);
  }



  /* value_expression_alias_definition ::= AS? IDENTIFIER */
  public static boolean value_expression_alias_definition(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_alias_definition")) return false;
    boolean r;
    // The AS keyword is optional, so "expr AS n" and "expr n" both yield a
    // COUCH_VALUE_EXPRESSION_ALIAS_DEFINITION node; alias_guard is checked before the identifier.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 2, CouchbaseTypes.COUCH_VALUE_EXPRESSION_ALIAS_DEFINITION, "<value expression alias definition>");
    r = value_expression_alias_definition_0(b, l + 1);
    r = r && CouchbaseGeneratedParser.alias_guard(b, l + 1);
    r = r && CouchGeneratedParserUtil.parseIdentifier(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean value_expression_alias_definition_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_alias_definition_0")) return false;
    // Optional AS; the result is ignored.
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_AS);
    return true;
  }

  /*
   values_expression ::= COUCH_VALUES row_constructor_list
  */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_VALUES)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_VALUES_EXPRESSION, null);
    // Pinned on VALUES; the row list after it is read by row_constructor_list, which is itself
    // pinned from the start.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_VALUES);
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  where_clause ::= COUCH_WHERE value_expression
 */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_WHERE)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WHERE_CLAUSE, null);
    // Pinned on WHERE, so a missing condition is reported inside a kept COUCH_WHERE_CLAUSE node.
    // Shared by queries, DELETE, UPDATE and the MERGE actions.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_WHERE);
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_definition ::= window_partition_clause? (window_order_clause (window_frame_clause window_frame_exclusion?)?)? */
  static boolean window_definition(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    boolean r;
    // Every part is optional, so an empty window such as "OVER ()" succeeds with nothing consumed,
    // and the frame clause can only follow an ORDER BY.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_definition_0(b, l + 1);
    r = r && window_definition_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_partition_clause?
  private static boolean window_definition_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_0")) return false;
    // Optional PARTITION BY; the result is ignored.
    window_partition_clause(b, l + 1);
    return true;
  }

  // (window_order_clause (window_frame_clause window_frame_exclusion?)?)?
  private static boolean window_definition_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1")) return false;
    // Optional "ORDER BY ... frame"; the result is ignored.
    window_definition_1_0(b, l + 1);
    return true;
  }

  // window_order_clause (window_frame_clause window_frame_exclusion?)?
  private static boolean window_definition_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // No pin: an ORDER BY that fails rolls back, and then no frame clause is read either.
    r = window_order_clause(b, l + 1);
    r = r && window_definition_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (window_frame_clause window_frame_exclusion?)?
  private static boolean window_definition_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1")) return false;
    // Optional frame; the result is ignored.
    window_definition_1_0_1_0(b, l + 1);
    return true;
  }

  // window_frame_clause window_frame_exclusion?
  private static boolean window_definition_1_0_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The frame clause is pinned internally on ROWS, RANGE or GROUPS; the exclusion after it is
    // optional.
    r = window_frame_clause(b, l + 1);
    r = r && window_definition_1_0_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_exclusion?
  private static boolean window_definition_1_0_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1_0_1")) return false;
    // Optional EXCLUDE part; the result is ignored.
    window_frame_exclusion(b, l + 1);
    return true;
  }

  /* window_frame_clause ::= (window_frame_clause_0) window_frame_extent */
  public static boolean window_frame_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_clause")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_WINDOW_FRAME_CLAUSE, "<window frame clause>");
    // Pinned on the unit keyword, so the extent after ROWS, RANGE or GROUPS is required and
    // reported if missing.
    r = window_frame_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && window_frame_extent(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ROWS_KW | RANGE_KW | GROUPS_KW)
  private static boolean window_frame_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_clause_0")) return false;
    boolean r;
    // ROWS, RANGE and GROUPS are single tokens tried in turn.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ROWS);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RANGE);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_GROUPS);
    return r;
  }

  /* window_frame_exclusion ::= EXCLUDE_KW (CURRENT_KW ROW_KW | GROUP_KW | TIES_KW | NO_KW OTHERS_KW) */
  static boolean window_frame_exclusion(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_exclusion")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_EXCLUDE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // No pin: EXCLUDE without a valid target rolls back the EXCLUDE keyword.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_EXCLUDE);
    r = r && window_frame_exclusion_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_KW ROW_KW | GROUP_KW | TIES_KW | NO_KW OTHERS_KW
  private static boolean window_frame_exclusion_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_exclusion_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // CURRENT ROW and NO OTHERS are two-token forms read with parseTokens, which rolls back a
    // partial match; GROUP and TIES are single tokens.
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_GROUP);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_TIES);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_NO, CouchbaseTypes.COUCH_OTHERS);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* window_frame_extent ::= window_frame_extent_0|window_frame_extent_1 */
  static boolean window_frame_extent(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The single-bound form is tried first; when it fails, its section rolls back and the BETWEEN
    // form is tried from the same token.
    r = window_frame_extent_0(b, l + 1);
    if (!r) r = window_frame_extent_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_extent_0 ::= (UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr PRECEDING_KW)
  private static boolean window_frame_extent_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Trace of "5 PRECEDING": neither two-token form matches, so the expression branch reads 5 and
    // then PRECEDING. A start bound here can only be PRECEDING or CURRENT ROW.
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_0_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr PRECEDING_KW
  private static boolean window_frame_extent_0_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_0_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Unpinned: an expression not followed by PRECEDING is rolled back.
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRECEDING);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_extent_1 ::= BETWEEN_KW (UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)) AND_KW (UNBOUNDED_KW FOLLOWING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW))
  private static boolean window_frame_extent_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Example: "BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW". No pin: any missing part rolls back
    // the whole BETWEEN form.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_BETWEEN);
    r = r && window_frame_extent_1_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_AND);
    r = r && window_frame_extent_1_3(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The start bound accepts UNBOUNDED PRECEDING but not UNBOUNDED FOLLOWING.
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_1_1_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_1_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Unpinned: the expression must be followed by PRECEDING or FOLLOWING, or this branch rolls
    // back.
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && window_frame_extent_1_1_2_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING_KW | FOLLOWING_KW
  private static boolean window_frame_extent_1_1_2_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1_2_1")) return false;
    boolean r;
    // PRECEDING or FOLLOWING, single tokens tried in turn.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOLLOWING);
    return r;
  }

  // UNBOUNDED_KW FOLLOWING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The end bound accepts UNBOUNDED FOLLOWING but not UNBOUNDED PRECEDING, the reverse of the
    // start bound.
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_FOLLOWING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_1_3_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_3_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Unpinned: the expression must be followed by PRECEDING or FOLLOWING, or this branch rolls
    // back.
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && window_frame_extent_1_3_2_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING_KW | FOLLOWING_KW
  private static boolean window_frame_extent_1_3_2_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3_2_1")) return false;
    boolean r;
    // PRECEDING or FOLLOWING, single tokens tried in turn.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOLLOWING);
    return r;
  }

  /* window_function_options ::= nthval_from? nulls_treatment? */
  static boolean window_function_options(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options")) return false;
    boolean r;
    // Both parts are optional wrappers, so this rule succeeds even with nothing consumed. Example:
    // "FROM LAST IGNORE NULLS" reads both parts in that order.
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_function_options_0(b, l + 1);
    r = r && window_function_options_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // nthval_from?
  private static boolean window_function_options_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options_0")) return false;
    // Optional; the result is ignored.
    nthval_from(b, l + 1);
    return true;
  }

  // nulls_treatment?
  private static boolean window_function_options_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options_1")) return false;
    // Optional; the result is ignored.
    nulls_treatment(b, l + 1);
    return true;
  }

  /* window_order_clause ::= ORDER_KW BY_KW comma_list{ordering_term} */
  public static boolean window_order_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_order_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_ORDER)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WINDOW_ORDER_CLAUSE, null);
    // Pin 1 in consumeTokens: after ORDER is consumed the sequence counts as pinned, so a missing
    // BY is reported while the term list is still parsed.
    r = CouchGeneratedParserUtil.consumeTokens(b, 1, CouchbaseTypes.COUCH_ORDER, CouchbaseTypes.COUCH_BY);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, ordering_term_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_partition_clause ::= PARTITION_KW BY_KW comma_list{value_expression} */
  static boolean window_partition_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_partition_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_PARTITION)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    // Same pin on PARTITION; the items are plain value expressions read through the shared Parser
    // constant from CouchbaseDdlParsing.
    r = CouchGeneratedParserUtil.consumeTokens(b, 1, CouchbaseTypes.COUCH_PARTITION, CouchbaseTypes.COUCH_BY);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, CouchbaseDdlParsing.value_expression_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_spec ::= LEFT_PAREN p_item{window_definition} RIGHT_PAREN */
  static boolean window_spec(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_spec")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on the opening parenthesis; the window definition and the closing parenthesis are
    // reported separately, so a missing ")" does not discard the definition.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, window_definition_parser_));
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_PAREN) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUCH_WITH named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_CLAUSE, null);
    // Pinned on WITH, so a broken list of named queries is kept with an error inside the
    // COUCH_WITH_CLAUSE node.
    boolean r = consumeToken(b, COUCH_WITH);
    boolean p = r; // pin = 1
    r = r && named_query_definition_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_QUERY_EXPRESSION, null);
    // Example: "WITH a AS (SELECT 1) SELECT * FROM a". The main query is read by
    // top_query_expression_simple, not top_query_expression, so a second WITH cannot follow
    // directly.
    boolean r = with_clause(b, l + 1);
    boolean p = r; // pin = 1
    r = r && top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression) join_expression_0
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // addVariant records "<join>" as the expected item for error messages and completion before
    // any operand is tried.
    addVariant(b, "<join>");
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    boolean r;
    // The operand is a keyspace, column reference or collection literal first, and a parenthesised
    // join expression second; the pin is set as soon as either matches.
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    boolean p = r; // pin = 1
    // The precedence argument is passed on unchanged to the operator loop, which uses it to decide
    // which join kinds may follow this operand.
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( left_inner_join_op join_expression keys_join_condition_clause
  //   | simple_join_op join_expression join_hints_clause? join_condition_clause
  //   | nest_type_op join_expression nest_condition_clause?
  //   | unnest_op join_expression )*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    // r starts true, so if no join operator follows the operand the loop breaks at once and the
    // rule reports success.
    boolean r = true;
    while (true) {
      // Each iteration opens a _LEFT_ section, which makes the new join node start at the operand
      // already built, so "a JOIN b ON ..." becomes one COUCH_JOIN_EXPRESSION node with a as its
      // first child.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // The right operand of an INNER/LEFT join is read with precedence 0, so inside it only NEST
      // and UNNEST may follow, and a second JOIN returns to this loop. Trace of "a JOIN b ON KEYS
      // a.k NEST c ON KEYS b.k": b stops at ON, the keys condition is read, the node JOIN(a,b) is
      // closed, then the next iteration builds NEST(JOIN(a,b),c).
      if (g < 0 && left_inner_join_op(b, l + 1)) {
        // The operand is parsed at the same level, not level + 1, and its failure is reported
        // while the condition below is still attempted.
        r = report_error_(b, join_expression(b, l, 0));
        r = keys_join_condition_clause(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && simple_join_op(b, l + 1)) {
        // The right operand of a simple join is read at -1, so it may take further joins of its
        // own before this join's hints and ON condition are read.
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && nest_type_op(b, l + 1)) {
        // NEST and UNNEST right operands are read at 1, where no operator is allowed, so nothing
        // chains inside them.
        r = report_error_(b, join_expression(b, l, 1));
        r = nest_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && unnest_op(b, l + 1)) {
        // UNNEST has no condition clause; only the operand decides the result.
        r = join_expression(b, l, 1);
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the section is dropped without a node and the loop ends, leaving r
        // from the last join or the initial true.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // join_hints_clause? join_condition_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    // Unpinned: the hints are optional, but the ON condition is required, and without it the
    // optional hints are rolled back too.
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_1_0(b, l + 1);
    r = r && join_condition_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_hints_clause?
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    // Optional; the result is ignored.
    join_hints_clause(b, l + 1);
    return true;
  }

  // nest_condition_clause?
  private static boolean nest_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nest_join_expression_1")) return false;
    // Optional; the result is ignored.
    nest_condition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (column_reference | table_reference | collection_literal) from_alias_definition? use_clause?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    // One join operand with its optional alias and optional USE clause, in that order, under a
    // collapsible COUCH_JOIN_EXPRESSION node. Example: "orders o USE KEYS ["k1"]".
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, "<join>");
    boolean r;
    r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // tableRefAsColumnRef column_reference | !tableRefAsColumnRef table_reference | collection_literal
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first two alternatives are mutually exclusive on the same flag, so at most one of them
    // can match; a collection literal is the last fallback.
    r = atom_join_expression_0_0(b, l + 1);
    if (!r) r = atom_join_expression_0_1(b, l + 1);
    if (!r) r = CouchbaseExpressionParsing.collection_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tableRefAsColumnRef column_reference
  private static boolean atom_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Only when tableRefAsColumnRef succeeds is the operand read as a column reference, as after
    // an UNNEST.
    r = tableRefAsColumnRef(b, l + 1);
    r = r && column_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !tableRefAsColumnRef table_reference
  private static boolean atom_join_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The negated flag test comes first, so the table reference is read only when
    // tableRefAsColumnRef fails.
    r = atom_join_expression_0_1_0(b, l + 1);
    r = r && table_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !tableRefAsColumnRef
  private static boolean atom_join_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_1_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead that always rolls back, so testing the flag never
    // moves the builder.
    Marker m = enter_section_(b, l, _NOT_);
    r = !tableRefAsColumnRef(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    // Optional alias; the result is ignored.
    CouchbaseGeneratedParser.from_alias_definition(b, l + 1);
    return true;
  }

  // use_clause?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    // Optional USE clause; the result is ignored.
    use_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition? use_clause?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIsSmart(b, COUCH_LEFT_PAREN)) return false;
    // The same optional alias and USE clause as an atom operand, after a parenthesised join
    // expression; the node is collapsible like the atom form.
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, null);
    boolean r;
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    r = r && parenthesized_aliased_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    // Optional alias; the result is ignored.
    CouchbaseGeneratedParser.from_alias_definition(b, l + 1);
    return true;
  }

  // use_clause?
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    // Optional USE clause; the result is ignored.
    use_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression) ( (union_op | intersect_op) query_expression )*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // addVariant records "<query expression>" as the expected item before any operand is tried.
    addVariant(b, "<query expression>");
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    boolean r;
    // A plain FROM/SELECT query first, then a parenthesised query; the pin is set as soon as
    // either operand matches.
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    boolean p = r; // pin = 1
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( (union_op | intersect_op) query_expression )*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // After UNION or EXCEPT, each further operand is read with precedence 0, where no set
      // operator is allowed, so this inner loop gathers the whole chain. Trace of "A UNION B
      // EXCEPT ALL C": B and C are read here and one COUCH_UNION_EXPRESSION node covers A through
      // C.
      if (g < 0 && union_op(b, l + 1)) {
        int c = current_position_(b);
        while (true) {
          // The operand's failure is reported but does not stop the loop from looking for the next
          // UNION or EXCEPT.
          r = report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          // Stops the chain if an iteration returned without advancing the builder, so a pinned
          // empty operand cannot loop forever.
          if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = current_position_(b);
        }
        // The _LEFT_ section makes the node start at the first operand, so the earlier operand
        // becomes its first child.
        exit_section_(b, l, m, COUCH_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 0 && intersect_op(b, l + 1)) {
        while (true) {
          // INTERSECT chains are gathered the same way; the loop ends when no further INTERSECT
          // follows.
          r = report_error_(b, query_expression(b, l, 0));
          if (!intersect_op(b, l + 1)) break;
        }
        // INTERSECT chains use the same COUCH_UNION_EXPRESSION element type as UNION and EXCEPT.
        exit_section_(b, l, m, COUCH_UNION_EXPRESSION, r, true, null);
      }
      else {
        // No set operator: the section is dropped without a node and the loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    // The FROM/SELECT check runs before any marker, so a parenthesis or other token fails here
    // with nothing consumed.
    if (!nextTokenIsSmart(b, new IElementType[]{COUCH_FROM, COUCH_SELECT})) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_QUERY_EXPRESSION, "<query expression>");
    boolean r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_LEFT_PAREN top_query_expression COUCH_RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, COUCH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_PARENTHESIZED_QUERY_EXPRESSION, null);
    // Pinned on the opening parenthesis; the body is a full top-level query, so it may carry WITH
    // and an ORDER BY/LIMIT tail, and a missing ")" is reported separately.
    boolean r = consumeTokenSmart(b, COUCH_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Parser constant around top_query_expression, passed to p_item for the body of a parenthesised
  // query.
  final static Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
}
