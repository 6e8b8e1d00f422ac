package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/*
 * Parser rules for Hive DDL pieces such as Spark table properties, storage formats,
 * struct types and table element lists.
 */
public class HiveDdlParsing {
  /**
   * Option alternatives for a Spark CREATE TABLE. The first one that matches wins, and no tree
   * node is produced for the choice itself.
   */
  private static boolean spark_create_table_statement_3_1_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_create_table_statement_3_1_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comment_clause(b, l + 1);
    if (!r) r = partitioned_by_clause(b, l + 1);
    if (!r) r = clustered_by_clause(b, l + 1);
    // SET must be followed by a skewed location, otherwise this alternative rolls back and the
    // next one is tried.
    if (!r) r = spark_create_table_statement_3_1_1_1_0_0_3(b, l + 1);
    if (!r) r = table_row_format_clause(b, l + 1);
    if (!r) r = table_file_format_clause(b, l + 1);
    if (!r) r = location_clause(b, l + 1);
    if (!r) r = tblproperties_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_SET skewed_location
  private static boolean spark_create_table_statement_3_1_1_1_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_create_table_statement_3_1_1_1_0_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_SET);
    r = r && skewed_location(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // as_query_clause?
  private static boolean spark_create_table_statement_3_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_create_table_statement_3_1_1_1_1")) return false;
    // The result is ignored because the clause is optional, so this rule always succeeds.
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // is_spark HIVE_GLOBAL? HIVE_TEMPORARY
  static boolean spark_global_temporary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_global_temporary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If is_spark fails, nothing is consumed and the whole rule fails.
    r = HiveGeneratedParser.is_spark(b, l + 1);
    r = r && spark_global_temporary_1(b, l + 1);
    // GLOBAL may be absent, but TEMPORARY is required for a match.
    r = r && consumeToken(b, HIVE_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_GLOBAL?
  private static boolean spark_global_temporary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_global_temporary_1")) return false;
    consumeToken(b, HIVE_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // HIVE_LIKE table_reference location_clause?
  public static boolean spark_like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_like_table_clause")) return false;
    // This cheap token check avoids opening a section when the keyword is not next.
    if (!nextTokenIs(b, HIVE_LIKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, HIVE_LIKE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The LIKE keyword is pinned, so the optional location clause is still tried after a missing
    // or broken table reference. `r` is evaluated last so that call always runs.
    r = p && spark_like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // location_clause?
  private static boolean spark_like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_like_table_clause_2")) return false;
    location_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // spark_property_key spark_property_1
  static boolean spark_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property")) return false;
    boolean r, p;
    // The section has no element type; it only tracks the pin, so a key without a value is kept
    // with an error.
    Marker m = enter_section_(b, l, _NONE_);
    r = spark_property_key(b, l + 1);
    p = r;
    // The `=` between key and value is optional: both `k = 1` and `k 1` are accepted.
    r = r && spark_property_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // spark_property_1_0? spark_property_value
  private static boolean spark_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = spark_property_1_0(b, l + 1);
    r = r && spark_property_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_OP_EQ?
  private static boolean spark_property_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_1_0")) return false;
    consumeToken(b, HIVE_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // spark_property_key_0 | HIVE_STRING
  static boolean spark_property_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_key")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = spark_property_key_0(b, l + 1);
    // A dotted identifier key is tried before a string key.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_IDENTIFIER spark_property_key_0_1
  private static boolean spark_property_key_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_key_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The key is pinned on its first identifier. Any dotted suffix is optional.
    r = consumeIdentifier(b, l + 1);
    p = r;
    r = r && spark_property_key_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // spark_property_key_0_1_0*
  private static boolean spark_property_key_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_key_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!spark_property_key_0_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "spark_property_key_0_1", c)) break;
    }
    return true;
  }

  // HIVE_DOT HIVE_IDENTIFIER
  private static boolean spark_property_key_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_key_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_DOT);
    p = r;
    // The dot is pinned, so `a.` followed by a non-identifier still succeeds with an error
    // reported at the missing part.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // number | boolean_literal | HIVE_STRING
  static boolean spark_property_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_property_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order: number, boolean, string.
    r = parseNumber(b, l + 1);
    if (!r) r = HiveExpressionParsing.boolean_literal(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_STORED HIVE_AS file_format
  static boolean stored_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_as_clause")) return false;
    if (!nextTokenIs(b, HIVE_STORED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = stored_as_clause_0(b, l + 1);
    p = r;
    // Once STORED AS is consumed the rule counts as matched, and a bad file format only reports an
    // error. table_file_format_clause therefore never falls back to stored_by_clause for STORED AS
    // input.
    r = r && file_format(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIVE_STORED HIVE_AS
  private static boolean stored_as_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_as_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: both tokens are required, and nothing is pinned inside this helper.
    r = consumeTokens(b, 0, HIVE_STORED, HIVE_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_STORED HIVE_AS HIVE_DIRECTORIES
  public static boolean stored_as_directories_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_as_directories_clause")) return false;
    if (!nextTokenIs(b, HIVE_STORED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match or the section rolls back. This input shares the STORED AS
    // prefix with stored_as_clause, so whichever rule is tried first decides how that input is
    // read.
    r = consumeTokens(b, 0, HIVE_STORED, HIVE_AS, HIVE_DIRECTORIES);
    // The HIVE_STORED_AS_DIRECTORIES_CLAUSE node is created only when all three tokens matched.
    exit_section_(b, m, HIVE_STORED_AS_DIRECTORIES_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_STORED HIVE_BY HIVE_STRING (HIVE_WITH serdeproperties_clause)?
  static boolean stored_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_STORED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = stored_by_clause_0(b, l + 1);
    p = r;
    // A missing handler string is reported, but the optional WITH part is still attempted.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && stored_by_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIVE_STORED HIVE_BY
  private static boolean stored_by_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_by_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HIVE_STORED, HIVE_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HIVE_WITH serdeproperties_clause)?
  private static boolean stored_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_by_clause_2")) return false;
    stored_by_clause_2_0(b, l + 1);
    return true;
  }

  // HIVE_WITH serdeproperties_clause
  private static boolean stored_by_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stored_by_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_WITH);
    // WITH alone, without serde properties, rolls back to before WITH.
    r = r && serdeproperties_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_STRUCT struct_type_parameter_list
  static boolean struct_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type")) return false;
    if (!nextTokenIs(b, HIVE_STRUCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_STRUCT);
    r = r && struct_type_parameter_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps the recover rule as a Parser object so it can be passed to exit_section_. It keeps
   * the depth increment.
   */
  static final Parser comma_angle_bracket_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_angle_bracket_semicolon_recover(b, l + 1);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  /* ********************************************************** */
  // HIVE_IDENTIFIER HIVE_COLON type_element <<comma_angle_bracket_semicolon_recover>>
  static boolean struct_type_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type_parameter")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, HIVE_COLON));
    r = p && type_element(b, l + 1) && r;
    // The recover parser runs when this section exits, so a broken parameter does not swallow the
    // rest of the struct parameter list.
    exit_section_(b, l, m, r, p, comma_angle_bracket_semicolon_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_OP_LT struct_type_parameter (HIVE_COMMA struct_type_parameter) * HIVE_OP_GT
  public static boolean struct_type_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type_parameter_list")) return false;
    if (!nextTokenIs(b, HIVE_OP_LT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TYPE_PARAMETER_LIST, null);
    r = consumeToken(b, HIVE_OP_LT);
    p = r;
    // The element parser is a static field declared further down. It is only read when this method
    // runs, after class initialization, so the forward use is fine.
    r = r && report_error_(b, HiveGeneratedParser.comma_list(b, l + 1, struct_type_parameter_parser_));
    r = p && consumeToken(b, HIVE_OP_GT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser struct_type_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return struct_type_parameter(b, l + 1);
    }
  };
  /* ********************************************************** */
  // constraint_definition | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = constraint_definition(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // No pin is given here, so success depends only on an alternative matching, while the recover
    // parser still runs on exit.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // The list must start with a left parenthesis. Otherwise the rule fails without opening a
    // section.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each element is parsed through table_element, which carries its own recovery.
    r = HiveGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, HIVE_TABLE_ELEMENT_LIST, r);
    return r;
  }

  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  /* ********************************************************** */
  // HIVE_LEFT_PAREN <<consumeInsideParens>> HIVE_RIGHT_PAREN
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // The closing parenthesis is required, but since LEFT_PAREN is pinned, its absence only adds
    // an error.
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    // The hook is registered before exit_section_ so that it applies to this section's marker when
    // the section closes. The element keeps the HIVE_TABLE_ELEMENT_LIST type while its contents
    // stay unparsed.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // stored_as_clause | stored_by_clause
  public static boolean table_file_format_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_file_format_clause")) return false;
    if (!nextTokenIs(b, HIVE_STORED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = stored_as_clause(b, l + 1);
    if (!r) r = stored_by_clause(b, l + 1);
    // The HIVE_TABLE_FILE_FORMAT_CLAUSE node wraps whichever alternative matched.
    exit_section_(b, m, HIVE_TABLE_FILE_FORMAT_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_USING table_provider_clause_1
  public static boolean table_provider_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_provider_clause")) return false;
    if (!nextTokenIs(b, HIVE_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TABLE_PROVIDER_CLAUSE, null);
    r = consumeToken(b, HIVE_USING);
    p = r;
    // After USING, an unknown provider token leaves the clause matched with an error.
    r = r && table_provider_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIVE_TEXT | HIVE_CSV | HIVE_JSON | HIVE_JDBC | HIVE_PARQUET | HIVE_ORC | HIVE_HIVE | HIVE_DELTA | HIVE_LIBSVM
  private static boolean table_provider_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_provider_clause_1")) return false;
    boolean r;
    // Each alternative consumes at most one token, so no section is needed for rollback.
    r = consumeToken(b, HIVE_TEXT);
    if (!r) r = consumeToken(b, HIVE_CSV);
    if (!r) r = consumeToken(b, HIVE_JSON);
    if (!r) r = consumeToken(b, HIVE_JDBC);
    if (!r) r = consumeToken(b, HIVE_PARQUET);
    if (!r) r = consumeToken(b, HIVE_ORC);
    if (!r) r = consumeToken(b, HIVE_HIVE);
    if (!r) r = consumeToken(b, HIVE_DELTA);
    if (!r) r = consumeToken(b, HIVE_LIBSVM);
    return r;
  }

}
