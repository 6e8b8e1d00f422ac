package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class Db2OtherParsing {
  /**
   * Wraps refresh_table_item so comma_list can call it per element, one nesting level deeper.
   */
  final static Parser refresh_table_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return refresh_table_item(b, l + 1);
    }
  };

  // USING sql_descriptor_clause | INTO descriptor_reference [ USING (NAMES|SYSTEM NAMES|LABELS|ANY|BOTH|ALL) ]
  private static boolean prepare_statement_descriptor_clause_is_0(PsiBuilder b, int l) {
    // Fails this rule when the nesting depth passes the builder's limit, guarding against runaway
    // recursion.
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = prepare_statement_descriptor_clause_is_0_0(b, l + 1);
    if (!r) r = prepare_statement_descriptor_clause_is_0_1(b, l + 1);
    // With r false the marker is rolled back, undoing tokens consumed by a partial alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  // USING sql_descriptor_clause
  private static boolean prepare_statement_descriptor_clause_is_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_USING);
    r = r && sql_descriptor_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTO descriptor_reference [ USING (NAMES|SYSTEM NAMES|LABELS|ANY|BOTH|ALL) ]
  private static boolean prepare_statement_descriptor_clause_is_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_INTO);
    // Marks the name after INTO as a descriptor reference node for later resolution.
    r = r && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE);
    r = r && prepare_statement_descriptor_clause_is_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING (NAMES|SYSTEM NAMES|LABELS|ANY|BOTH|ALL) ]
  private static boolean prepare_statement_descriptor_clause_is_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0_1_2")) return false;
    // The group is optional: its result is ignored and this rule always succeeds.
    prepare_statement_descriptor_clause_is_0_1_2_0(b, l + 1);
    return true;
  }

  // USING (NAMES|SYSTEM NAMES|LABELS|ANY|BOTH|ALL)
  private static boolean prepare_statement_descriptor_clause_is_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_USING);
    r = r && prepare_statement_descriptor_clause_is_0_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAMES|SYSTEM NAMES|LABELS|ANY|BOTH|ALL
  private static boolean prepare_statement_descriptor_clause_is_0_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is_0_1_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAMES);
    // SYSTEM must be followed by NAMES here. Pin 0 leaves the pair unpinned, so a lone SYSTEM does
    // not match.
    if (!r) r = parseTokens(b, 0, DB2_SYSTEM, DB2_NAMES);
    if (!r) r = consumeToken(b, DB2_LABELS);
    if (!r) r = consumeToken(b, DB2_ANY);
    if (!r) r = consumeToken(b, DB2_BOTH);
    if (!r) r = consumeToken(b, DB2_ALL);
    // On failure the section is rolled back, so nothing from a partial match stays consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * from & attributes clause: prepare_statement_from_clause
   * | [ ATTRIBUTES :host-variable ] FROM :host-variable
   */
  static boolean prepare_statement_from_attributes_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_from_attributes_clause")) return false;
    // Cheap early exit: only ATTRIBUTES or FROM can start either alternative, so no section is
    // opened otherwise.
    if (!nextTokenIs(b, "", DB2_ATTRIBUTES, DB2_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain FROM is tried first. Because that rule succeeds as soon as FROM is consumed, the
    // ATTRIBUTES form below is reached only when the next token is ATTRIBUTES.
    r = prepare_statement_from_clause(b, l + 1);
    if (!r) r = prepare_statement_from_attributes_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ATTRIBUTES :host-variable ] FROM :host-variable
  private static boolean prepare_statement_from_attributes_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_from_attributes_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = prepare_statement_from_attributes_clause_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    // The text after FROM is a host variable reference, not an expression as in
    // prepare_statement_from_clause.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ATTRIBUTES :host-variable ]
  private static boolean prepare_statement_from_attributes_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_from_attributes_clause_1_0")) return false;
    prepare_statement_from_attributes_clause_1_0_0(b, l + 1);
    return true;
  }

  // ATTRIBUTES :host-variable
  private static boolean prepare_statement_from_attributes_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_from_attributes_clause_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ATTRIBUTES);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * from clause: FROM value_expression
   */
  static boolean prepare_statement_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_from_clause")) return false;
    if (!nextTokenIs(b, DB2_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_FROM);
    p = r;
    // report_error_ records an error when the expression does not parse and passes the result
    // through.
    r = r && report_error_(b, value_expression(b, l + 1));
    // Because p is true once FROM is consumed, injectSql still runs when the expression after FROM
    // failed. The combined result then stays false, but the pin keeps the section.
    r = p && injectSql(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once FROM is consumed, the rule always reports success, so callers keep the partial PREPARE
    // tree instead of backtracking over it.
    return r || p;
  }

  // &{ isLuw } prepare_statement_tail_luw | &{ isIs } prepare_statement_tail_is | &{ isZos } prepare_statement_tail_zos
  static boolean prepare_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in order LUW, isIs, then z/OS; the first flavor whose check and tail both succeed is
    // used.
    r = prepare_statement_tail_0(b, l + 1);
    if (!r) r = prepare_statement_tail_1(b, l + 1);
    if (!r) r = prepare_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{ isLuw(builder_)} prepare_statement_tail_luw
  private static boolean prepare_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Flavor predicate: if it fails, this tail is skipped and the next flavor in order is tried.
    r = isLuw(b, l + 1);
    r = r && prepare_statement_tail_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{ isIs(builder_)} prepare_statement_tail_is
  private static boolean prepare_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isIs(b, l + 1);
    r = r && prepare_statement_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{ isZos(builder_)} prepare_statement_tail_zos
  private static boolean prepare_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isZos(b, l + 1);
    r = r && prepare_statement_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // prepare_statement_descriptor_clause_is prepare_statement_from_attributes_clause
  static boolean prepare_statement_tail_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_is")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = prepare_statement_descriptor_clause_is(b, l + 1);
    // The descriptor clause is mandatory here, unlike the optional INTO clauses of the other two
    // tails.
    r = r && prepare_statement_from_attributes_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ (OUTPUT INTO | INTO) descriptor ] [ INPUT INTO descriptor ] prepare_statement_from_clause
  static boolean prepare_statement_tail_luw(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = prepare_statement_tail_luw_0(b, l + 1);
    r = r && prepare_statement_tail_luw_1(b, l + 1);
    // The descriptor clauses are optional, but FROM and its expression must follow them.
    r = r && prepare_statement_from_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ (OUTPUT INTO | INTO) descriptor ]
  private static boolean prepare_statement_tail_luw_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw_0")) return false;
    prepare_statement_tail_luw_0_0(b, l + 1);
    return true;
  }

  // OUTPUT INTO descriptor | INTO descriptor
  private static boolean prepare_statement_tail_luw_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = prepare_statement_tail_luw_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUTPUT INTO | INTO
  private static boolean prepare_statement_tail_luw_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OUTPUT INTO is tried before bare INTO. With pin 0, a lone OUTPUT fails and the section rolls
    // back before INTO is tried.
    r = parseTokens(b, 0, DB2_OUTPUT, DB2_INTO);
    if (!r) r = consumeToken(b, DB2_INTO);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ INPUT INTO descriptor ]
  private static boolean prepare_statement_tail_luw_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw_1")) return false;
    prepare_statement_tail_luw_1_0(b, l + 1);
    return true;
  }

  // INPUT INTO descriptor
  private static boolean prepare_statement_tail_luw_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_luw_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_INPUT, DB2_INTO);
    r = r && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ INTO descriptor [ USING (NAMES|LABELS|ANY|BOTH) ] ] prepare_statement_from_attributes_clause
  static boolean prepare_statement_tail_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = prepare_statement_tail_zos_0(b, l + 1);
    // Unlike the LUW tail, this accepts an ATTRIBUTES host variable before FROM.
    r = r && prepare_statement_from_attributes_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ INTO descriptor [ USING (NAMES|LABELS|ANY|BOTH) ] ]
  private static boolean prepare_statement_tail_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos_0")) return false;
    prepare_statement_tail_zos_0_0(b, l + 1);
    return true;
  }

  // INTO descriptor [ USING (NAMES|LABELS|ANY|BOTH) ]
  private static boolean prepare_statement_tail_zos_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_INTO);
    r = r && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE);
    r = r && prepare_statement_tail_zos_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING (NAMES|LABELS|ANY|BOTH) ]
  private static boolean prepare_statement_tail_zos_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos_0_0_2")) return false;
    prepare_statement_tail_zos_0_0_2_0(b, l + 1);
    return true;
  }

  // USING (NAMES|LABELS|ANY|BOTH)
  private static boolean prepare_statement_tail_zos_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos_0_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_USING);
    r = r && prepare_statement_tail_zos_0_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAMES|LABELS|ANY|BOTH
  private static boolean prepare_statement_tail_zos_0_0_2_0_1(PsiBuilder b, int l) {
    // Each alternative is a single token, and a failed consumeToken consumes nothing, so no
    // section is opened.
    if (!recursion_guard_(b, l, "prepare_statement_tail_zos_0_0_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_NAMES);
    if (!r) r = consumeToken(b, DB2_LABELS);
    if (!r) r = consumeToken(b, DB2_ANY);
    if (!r) r = consumeToken(b, DB2_BOTH);
    return r;
  }

  // [ ALLOW QUERY OPTIMIZATION ] USING REFRESH DEFERRED TABLES [ WITH REFRESH AGE ANY ]
  static boolean query_optimization_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option")) return false;
    // Only ALLOW or USING can start the option, so other tokens fail before a section is opened.
    if (!nextTokenIs(b, "", DB2_ALLOW, DB2_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_optimization_option_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_USING, DB2_REFRESH, DB2_DEFERRED, DB2_TABLES);
    // Optional trailing group: this call always succeeds, so it cannot fail the option.
    r = r && query_optimization_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ALLOW QUERY OPTIMIZATION ]
  private static boolean query_optimization_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_0")) return false;
    // The result is ignored because the group is optional; USING REFRESH DEFERRED TABLES is still
    // required after it.
    parseTokens(b, 0, DB2_ALLOW, DB2_QUERY, DB2_OPTIMIZATION);
    return true;
  }

  // [ WITH REFRESH AGE ANY ]
  private static boolean query_optimization_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_5")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_REFRESH, DB2_AGE, DB2_ANY);
    return true;
  }

  // table_reference (online_options | query_optimization_option)*
  static boolean refresh_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && refresh_table_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // refresh_table_item_1_0*
  private static boolean refresh_table_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!refresh_table_item_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "refresh_table_item_1", c)) break;
      c = current_position_(b);
    }
    // Zero trailing options are accepted, so a bare table reference is a complete item.
    return true;
  }

  // online_options|query_optimization_option
  private static boolean refresh_table_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1_0")) return false;
    boolean r;
    // online_options is tried before query_optimization_option; the first match wins for each loop
    // pass.
    r = online_options(b, l + 1);
    if (!r) r = query_optimization_option(b, l + 1);
    return r;
  }

  // REFRESH TABLE comma_list(refresh_table_item) refresh_table_statement_3
  public static boolean refresh_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement")) return false;
    if (!nextTokenIs(b, DB2_REFRESH)) return false;
    boolean r, p;
    // This section produces the DB2_REFRESH_TABLE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, DB2_REFRESH_TABLE_STATEMENT, null);
    // Pin 1 fixes the statement at REFRESH, so a token other than TABLE after it is reported as an
    // error instead of abandoning the statement.
    r = consumeTokens(b, 1, DB2_REFRESH, DB2_TABLE);
    p = r;
    r = r && report_error_(b, comma_list(b, l + 1, refresh_table_item_parser_));
    // The trailing part is parsed whenever REFRESH was consumed, even if the item list failed, so
    // later tokens still get a tree.
    r = p && refresh_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
