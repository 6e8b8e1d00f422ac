package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Grammar rules for Hive DDL clauses. Each rule passes l + 1 to its sub-rules so recursion_guard_
 * can stop input that nests too deeply. A rule returns false when it does not apply. Once its
 * leading token is matched (pinned), it returns true even if later parts are missing, and those
 * parts are reported as errors.
 */
@SuppressWarnings({
  "SimplifiableIfStatement", "UnusedAssignment"
})
public class HiveDdlParsing {
  // These adapters let p_list and p_opt_list call a rule as a list element. Each element parser
  // runs one level deeper than the list.
  static final GeneratedParserUtilBase.Parser literal_expr_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.literal_expr(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser property_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveDdlParsing.property(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser skewed_by_values_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveDdlParsing.skewed_by_values_clause_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser skewed_location_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveDdlParsing.skewed_location_item(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sorted_by_columns_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveDdlParsing.sorted_by_columns_0_0(b, l + 1);
    }
  };

  // Parses "(precision [, scale])". The opening paren pins the rule, so a missing number or
  // closing paren after it is reported as an error while the rule still counts as matched.
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_LEFT_PAREN);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseNumber(b, l + 1));
    // The p && X && r form runs X even after an earlier part failed. For example, "( , 2)" reports
    // the missing precision but still parses ", 2" and the closing paren instead of abandoning the
    // rest.
    r = p && HiveGeneratedParserUtil.report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes the rule succeed once "(" is consumed, so callers do not retry another
    // alternative from the same token.
    return r || p;
  }

  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2")) {
      return false;
    }
    // The scale part is optional; its result is ignored, so a missing ", scale" never fails the
    // rule.
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    // The comma pins the scale part. "(10," with no number is reported here instead of rolling
    // back the comma.
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMMA);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.parseNumber(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SERDE <<nonempty_string>>
  static boolean serde_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "serde_clause")) {
      return false;
    }
    // This lookahead avoids opening a marker when the keyword is absent.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_SERDE)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SERDE);
    boolean p = r;
    // Once SERDE is consumed, the clause counts as matched even if the string after it is missing.
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SERDEPROPERTIES ( <<properties>> )
  public static boolean serdeproperties_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "serdeproperties_clause")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_SERDEPROPERTIES)) {
      return false;
    }
    // The marker becomes a HIVE_SERDEPROPERTIES_CLAUSE node covering both the keyword and the
    // property list.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_SERDEPROPERTIES_CLAUSE, null);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SERDEPROPERTIES);
    boolean p = r;
    r = r && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SKEWED BY <<reference_list>> ON <<on_definition>> [<<stored_as_directories_clause>>]
  public static boolean skewed_by_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_by_clause")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_SKEWED)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_SKEWED_BY_CLAUSE, null);
    // Pin index 1 means that once SKEWED matches, a missing BY is reported rather than failing the
    // rule, so a partly written clause still yields a skewed-by node.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_SKEWED, HiveTypes.HIVE_BY);
    boolean p = r;
    // The column list and the ON part are both parsed even if the other one failed, so parsing
    // continues past a single broken part.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && HiveGeneratedParserUtil.report_error_(b, on_clause(b, l + 1)) && r;
    // The trailing stored-as-directories part is optional and always succeeds.
    r = p && skewed_by_clause_4(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<stored_as_directories_clause>>]
  private static boolean skewed_by_clause_4(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_by_clause_4")) {
      return false;
    }
    stored_as_directories_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( <<comma_separated_values>> )
  public static boolean skewed_by_values_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_by_values_clause")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_LEFT_PAREN)) {
      return false;
    }
    // This section has no pin. If the list fails, it is rolled back and no
    // HIVE_SKEWED_BY_VALUES_CLAUSE node is made.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParser.p_list(b, l + 1, skewed_by_values_clause_0_0_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_SKEWED_BY_VALUES_CLAUSE, r);
    return r;
  }

  // literal_expr | ( literal_expr , ... )
  private static boolean skewed_by_values_clause_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_by_values_clause_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // A single literal is tried first. The parenthesised tuple is tried only when that fails,
    // starting again from the same token.
    boolean r = HiveExpressionParsing.literal_expr(b, l + 1);
    if (!r) {
      r = HiveGeneratedParser.p_list(b, l + 1, literal_expr_parser_);
    }
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SKEWED LOCATION ( <<skewed_location_item>> ( , <<skewed_location_item>> )* )
  static boolean skewed_location(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_location")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_SKEWED)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1 the rule is committed after SKEWED alone. A SKEWED that is not followed by
    // LOCATION is reported here as an error rather than left unmatched.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_SKEWED, HiveTypes.HIVE_LOCATION);
    boolean p = r;
    r = r && HiveGeneratedParser.p_list(b, l + 1, skewed_location_item_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (literal_expr | ( literal_expr , ... )) = <<nonempty_string>>
  static boolean skewed_location_item(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_location_item")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = skewed_location_item_0(b, l + 1);
    // Each item is a value or tuple, then "=", then a location string. Unlike the pinned rules,
    // any missing part fails the whole item and rolls it back.
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_EQ);
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // literal_expr | ( literal_expr , ... )
  private static boolean skewed_location_item_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "skewed_location_item_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveExpressionParsing.literal_expr(b, l + 1);
    if (!r) {
      r = HiveGeneratedParser.p_list(b, l + 1, literal_expr_parser_);
    }
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SORTED BY sorted_by_columns
  public static boolean sorted_by_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorted_by_clause")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_SORTED)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_SORTED_BY_CLAUSE, null);
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_SORTED, HiveTypes.HIVE_BY);
    boolean p = r;
    r = r && sorted_by_columns(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( column_reference [<<asc_desc_clause>>] , ... )
  public static boolean sorted_by_columns(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorted_by_columns")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_LEFT_PAREN)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Elements have the form "column [ASC|DESC]". The whole parenthesised list becomes a
    // HIVE_REFERENCE_LIST node.
    boolean r = HiveGeneratedParser.p_list(b, l + 1, sorted_by_columns_0_0_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_REFERENCE_LIST, r);
    return r;
  }

  // column_reference [<<asc_desc_clause>>]
  private static boolean sorted_by_columns_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorted_by_columns_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && sorted_by_columns_0_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [<<asc_desc_clause>>]
  private static boolean sorted_by_columns_0_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorted_by_columns_0_0_1")) {
      return false;
    }
    // The sort direction is optional; its absence never fails the element.
    asc_desc_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE [TEMPORARY] [EXTERNAL]  TABLE [IF NOT EXISTS] <<table_reference>>
  // (<<spark_like_table_clause>> | [<<table_element_list_lazy>>] (...))
  static boolean spark_create_table_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement")) {
      return false;
    }
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    // CREATE ... TABLE pins the statement. IF NOT EXISTS, the table reference and the body are
    // still parsed after an error in any earlier part.
    boolean r = spark_create_table_statement_0(b, l + 1);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, spark_create_table_statement_1(b, l + 1));
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             SqlCompositeElementTypes.SQL_TABLE_REFERENCE))
        && r;
    r = p && spark_create_table_statement_3(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [TEMPORARY] [EXTERNAL]  TABLE
  private static boolean spark_create_table_statement_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Plain "CREATE TABLE" is tried first. The fallback below accepts the same text plus TEMPORARY
    // and/or EXTERNAL, but only in that order.
    boolean r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_TABLE);
    if (!r) {
      r = spark_create_table_statement_0_1(b, l + 1);
    }
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [TEMPORARY] [EXTERNAL]  TABLE
  private static boolean spark_create_table_statement_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CREATE);
    r = r && spark_create_table_statement_0_1_1(b, l + 1);
    r = r && spark_create_table_statement_0_1_2(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_TABLE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [TEMPORARY]
  private static boolean spark_create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_0_1_1")) {
      return false;
    }
    HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_TEMPORARY);
    return true;
  }

  // [EXTERNAL]
  private static boolean spark_create_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_0_1_2")) {
      return false;
    }
    HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_EXTERNAL);
    return true;
  }

  // [IF NOT EXISTS]
  private static boolean spark_create_table_statement_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_1")) {
      return false;
    }
    if_not_exists(b, l + 1);
    return true;
  }

  // <<spark_like_table_clause>> | [<<table_element_list_lazy>>] (...)
  private static boolean spark_create_table_statement_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The spark_like_table_clause form is tried before the column-list form. If it fails, the
    // other form starts from the same position.
    boolean r = spark_like_table_clause(b, l + 1);
    if (!r) {
      r = spark_create_table_statement_3_1(b, l + 1);
    }
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [<<table_element_list_lazy>>] (...)
  private static boolean spark_create_table_statement_3_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The element list is optional, so the body may begin directly with the provider clause or
    // with the alternative branch.
    boolean r = spark_create_table_statement_3_1_0(b, l + 1);
    r = r && spark_create_table_statement_3_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [<<table_element_list_lazy>>]
  private static boolean spark_create_table_statement_3_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_0")) {
      return false;
    }
    table_element_list_lazy(b, l + 1);
    return true;
  }

  // <<table_provider_clause>>
  // (<<options_clause>>|<<partitioned_by_only_refs_clause>>|
  // <<clustered_by_clause>>|<<location_clause>>|<<comment_clause>>|<<tblproperties_clause>>)*
  // [<<as_query_clause>>]
  // | spark_create_table_statement_3_1_1_1
  private static boolean spark_create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The form beginning with table_provider_clause wins when it matches. Otherwise the
    // alternative branch parses from the same position.
    boolean r = spark_create_table_statement_3_1_1_0(b, l + 1);
    if (!r) {
      r = spark_create_table_statement_3_1_1_1(b, l + 1);
    }
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<table_provider_clause>>
  // (<<options_clause>>|<<partitioned_by_only_refs_clause>>|
  // <<clustered_by_clause>>|<<location_clause>>|<<comment_clause>>|<<tblproperties_clause>>)*
  // [<<as_query_clause>>]
  private static boolean spark_create_table_statement_3_1_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = table_provider_clause(b, l + 1);
    r = r && spark_create_table_statement_3_1_1_0_1(b, l + 1);
    r = r && spark_create_table_statement_3_1_1_0_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (<<options_clause>>|<<partitioned_by_only_refs_clause>>|
  // <<clustered_by_clause>>|<<location_clause>>|<<comment_clause>>|<<tblproperties_clause>>)*
  private static boolean spark_create_table_statement_3_1_1_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_0_1")) {
      return false;
    }
    // c records the position before each pass. empty_element_parsed_guard_ ends the loop when a
    // pass matched without advancing, which would otherwise repeat forever.
    int c = HiveGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!spark_create_table_statement_3_1_1_0_1_0(b, l + 1)) {
        break;
      }
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "spark_create_table_statement_3_1_1_0_1", c)) {
        break;
      }
      c = HiveGeneratedParserUtil.current_position_(b);
    }
    // Zero clauses is a valid match, so this repetition always succeeds.
    return true;
  }

  //<<options_clause>>|<<partitioned_by_only_refs_clause>>|
  // <<clustered_by_clause>>|<<location_clause>>|<<comment_clause>>|<<tblproperties_clause>>
  private static boolean spark_create_table_statement_3_1_1_0_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_0_1_0")) {
      return false;
    }
    // The clauses may appear in any order and may repeat. Each pass takes the first alternative
    // that matches.
    boolean r = options_clause(b, l + 1);
    if (!r) {
      r = partitioned_by_only_refs_clause(b, l + 1);
    }
    if (!r) {
      r = clustered_by_clause(b, l + 1);
    }
    if (!r) {
      r = location_clause(b, l + 1);
    }
    if (!r) {
      r = comment_clause(b, l + 1);
    }
    if (!r) {
      r = tblproperties_clause(b, l + 1);
    }
    return r;
  }

  // [<<as_query_clause>>]
  private static boolean spark_create_table_statement_3_1_1_0_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_0_2")) {
      return false;
    }
    // The AS query part is optional and can only follow all the other clauses.
    as_query_clause(b, l + 1);
    return true;
  }

  // spark_create_table_statement_3_1_1_1_0 spark_create_table_statement_3_1_1_1_1
  private static boolean spark_create_table_statement_3_1_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = spark_create_table_statement_3_1_1_1_0(b, l + 1);
    r = r && spark_create_table_statement_3_1_1_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( spark_create_table_statement_3_1_1_1_0_0 )*
  private static boolean spark_create_table_statement_3_1_1_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "spark_create_table_statement_3_1_1_1_0")) {
      return false;
    }
    // This is the same guarded repetition as above; zero iterations is a valid match.
    int c = HiveGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!spark_create_table_statement_3_1_1_1_0_0(b, l + 1)) {
        break;
      }
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "spark_create_table_statement_3_1_1_1_0", c)) {
        break;
      }
      c = HiveGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

}
