package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class VertDdlParsing {

  // CASCADE?
  private static boolean drop_role_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP SCHEMA
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    // p records that DROP SCHEMA matched. From then on the section is pinned: later failures stay
    // inside this element as reported errors instead of rolling back, and the method still returns
    // true.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SCHEMA_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SCHEMA);
    p = r;
    // report_error_ records a failed schema list as an error but keeps r true, so the optional
    // CASCADE | RESTRICT after it is still parsed.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_));
    r = p && drop_schema_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True whenever the two keywords matched, even if the rest failed. drop_statement then stops
    // at this alternative.
    return r || p;
  }

  // (CASCADE | RESTRICT)?
  private static boolean drop_schema_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3")) {
      return false;
    }
    cascade_restrict(b, l + 1);
    return true;
  }

  //DROP SEQUENCE
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SEQUENCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SEQUENCE);
    p = r;
    // comma_list is not wrapped in report_error_ here, so a missing sequence list makes r false.
    // The node is still kept because p is true.
    r = r && VertGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_source_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_source_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SOURCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SOURCE);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The source reference comes first, then an empty parameter list "()". If the reference
    // failed, it was only reported, so the parentheses are still tried.
    r = p && empty_function_prototype(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //drop_policy
  //| drop_query
  //| drop_aggregate_function
  //| drop_auth_method
  //| drop_fault_group
  //| drop_function
  //| drop_source
  //| drop_filter
  //| drop_parser
  //| drop_model
  //| drop_library
  //| drop_network_interface
  //| drop_notifier
  //| drop_procedure
  //| drop_profile
  //| drop_projection
  //| drop_pool
  //| drop_role
  //| drop_schema
  //| drop_sequence
  //| drop_subnet
  //| drop_table
  //| drop_text_index
  //| drop_transform
  //| drop_user
  //| drop_view
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r;
    // Alternatives are tried in order. Each one pins after its leading keywords and then returns
    // true even with errors, so the first alternative whose keywords match ends the chain.
    // Reordering only matters where leading keyword sequences overlap. _COLLAPSE_ lets the single
    // matched child stand in for this wrapper node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_DROP_STATEMENT, null);
    r = drop_policy_statement(b, l + 1);
    if (!r) r = drop_query_statement(b, l + 1);
    if (!r) r = drop_aggregate_function_statement(b, l + 1);
    if (!r) r = drop_auth_method_statement(b, l + 1);
    if (!r) r = drop_fault_group_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_source_statement(b, l + 1);
    if (!r) r = drop_filter_statement(b, l + 1);
    if (!r) r = drop_parser_statement(b, l + 1);
    if (!r) r = drop_model_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_network_interface_statement(b, l + 1);
    if (!r) r = drop_notifier_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_projection_statement(b, l + 1);
    if (!r) r = drop_pool_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_subnet_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_text_index_statement(b, l + 1);
    if (!r) r = drop_transform_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // No pin: if no alternative matched, the marker is rolled back and nothing is consumed.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP SUBNET subnet_ref CASCADE?
  public static boolean drop_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_subnet_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SUBNET_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SUBNET);
    q = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE));
    r = q && drop_subnet_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // CASCADE?
  private static boolean drop_subnet_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_subnet_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP TABLE
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TABLE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TABLE);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // CASCADE?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  // DROP TEXT INDEX [IF EXISTS] index_ref CASCADE?
  public static boolean drop_text_index_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TEXT_INDEX_STATEMENT, null);
    // With pin 2 and three tokens, the section pins once DROP TEXT matches. A missing INDEX is
    // then reported as an error, but the call still returns true.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TEXT, VertTypes.VERT_INDEX);
    q = r;
    // The optional IF EXISTS runs first. Its wrapper always returns true, so it never blocks the
    // index reference.
    r = r && VertGeneratedParserUtil.report_error_(b, drop_text_index_statement_3(b, l + 1));
    // Each step is guarded by q, not r. A failed earlier step is reported, and parsing still
    // continues with the later parts.
    r = q && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = q && drop_text_index_statement_5(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // IF EXISTS?
  private static boolean drop_text_index_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement_3")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // CASCADE?
  private static boolean drop_text_index_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement_5")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP TRANSFORM FUNCTION function_name function_prototype
  public static boolean drop_transform_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_transform_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TRANSFORM_STATEMENT, null);
    // Pin 2 again: once DROP TRANSFORM matches, a missing FUNCTION becomes a reported error rather
    // than a mismatch.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TRANSFORM, VertTypes.VERT_FUNCTION);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // function_prototype is not wrapped in report_error_. If it fails, r is false, but the node is
    // kept because p is true.
    r = p && function_prototype(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP USER user_name, ... CASCADE?
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_USER_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_USER);
    q = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, user_ref_parser_));
    r = q && drop_user_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // CASCADE?
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP VIEW
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_VIEW_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_VIEW);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // The view list is required. IF EXISTS before it is optional, because drop_view_statement_2
    // always returns true.
    r = p && VertGeneratedParser.comma_list(b, l + 1, view_ref_parser_) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // empty parameter list
  public static boolean empty_function_prototype(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "empty_function_prototype")) {
      return false;
    }
    // Checking the first token up front avoids opening a marker when no "(" follows.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The item parser can never succeed, so only a parameter list with no items matches.
    r = VertGeneratedParser.p_opt_list(b, l + 1, empty_function_prototype_0_0_parser_);
    // On success the consumed tokens become a VERT_PARAMETER_LIST node. On failure the marker is
    // rolled back.
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_PARAMETER_LIST, r);
    return r;
  }

  // !ANY
  private static boolean empty_function_prototype_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "empty_function_prototype_0_0")) {
      return false;
    }
    // _NOT_ makes this a negative lookahead: whatever the inner parser consumed is rolled back,
    // and only the negated result counts.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // The inner parser always returns true, so r is always false.
    boolean r = !empty_function_prototype_0_0_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ANY
  private static boolean empty_function_prototype_0_0_0(PsiBuilder b, int l) {
    return true;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) {
      return false;
    }
    // Both keywords are checked before consuming, so a token that is neither leaves the builder
    // untouched.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_DISABLE, VertTypes.VERT_ENABLE)) {
      return false;
    }
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ENABLE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DISABLE);
    return r;
  }

  // encoded_by_clause
  //     ::= ENCODED BY encoded_column_ref_list
  public static boolean encoded_by_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_by_clause")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ENCODED)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_ENCODED_BY_CLAUSE, null);
    // Pin 1: once ENCODED is consumed the clause is pinned. A missing BY is reported as an error,
    // and the clause still matches.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ENCODED, VertTypes.VERT_BY);
    q = r;
    // The column list is not wrapped in report_error_, so its failure makes r false. The clause
    // node is still kept because q is true.
    r = r && encoded_column_ref_list(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // ( column_alias+ )
  public static boolean encoded_column_alias_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_column_alias_list")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // p_list requires at least one item, matching column_alias+.
    r = VertGeneratedParser.p_list(b, l + 1, encoded_column_alias_list_0_0_parser_);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_COLUMN_ALIAS_LIST, r);
    return r;
  }

  // comma list of column refs, each with an optional encoded tail
  public static boolean encoded_column_ref_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_column_ref_list")) {
      return false;
    }
    boolean r;
    // There is no leading-token check here. The label "<encoded column ref list>" names this
    // element in error messages. With no pin, a failed list rolls back completely.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_REFERENCE_LIST, "<encoded column ref list>");
    r = VertGeneratedParser.comma_list(b, l + 1, encoded_column_ref_list_0_0_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // wraps encoded_list_item around the given item parser
  static GeneratedParserUtilBase.Parser encoded_list_item_$(GeneratedParserUtilBase.Parser _p) {
    // The returned parser adds one level before delegating, so _p runs one level below
    // encoded_list_item.
    return new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return encoded_list_item(b, l + 1, _p);
      }
    };
  }

  // grouped_item_clause|single_item_clause
  static boolean encoded_list_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_list_item")) {
      return false;
    }
    boolean r;
    // This marker has no element type: it only rolls back a failed attempt, and on success it adds
    // no node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The grouped form is tried first. If it fails its tokens are rolled back, and a single item
    // with its encoded tail is tried instead.
    r = grouped_item_clause(b, l + 1, _p);
    if (!r) r = encoded_list_item_1(b, l + 1, _p);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // item encoded_tail
  private static boolean encoded_list_item_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_list_item_1")) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The level is passed through unchanged, because the wrapper that built _p already added one.
    r = _p.parse(b, l);
    // The item alone is not enough: encoded_tail must also succeed, or the whole item rolls back.
    r = r && encoded_tail(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Shared item parser for empty_function_prototype. It is a field so that one instance is reused
  // across calls.
  static final GeneratedParserUtilBase.Parser empty_function_prototype_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_function_prototype_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser sequence_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };
  // encoded_list_item_$ captures the parser it is given at this point. The wrapped field must
  // therefore already hold its parser when these static fields are initialized.
  private static final GeneratedParserUtilBase.Parser encoded_column_alias_list_0_0_parser_ = encoded_list_item_$(VertDdlParsing.column_alias_definition_parser_);
  private static final GeneratedParserUtilBase.Parser encoded_column_ref_list_0_0_parser_ = encoded_list_item_$(VertDdlParsing.column_ref_parser_);
}
