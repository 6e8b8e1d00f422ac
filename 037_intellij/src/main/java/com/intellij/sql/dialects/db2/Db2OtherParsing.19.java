package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing helpers for the tails of DB2 SET CURRENT forms, several small statements and option
 * lists, and the shared Parser objects passed to list rules.
 */
public class Db2OtherParsing {

  // DB2_LOCK DB2_TIMEOUT eq_opt (DB2_WAIT Number? | DB2_NOT DB2_WAIT | DB2_NULL | Number), pinned after eq_opt
  private static boolean standard_set_current_tail_2(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails outright when it is too deep, so runaway
    // recursion never exhausts the stack.
    if (!recursion_guard_(b, l, "standard_set_current_tail_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 0, DB2_LOCK, DB2_TIMEOUT);
    r = r && eq_opt(b, l + 1);
    // Pin point: once LOCK TIMEOUT and eq_opt match, the rule reports success even if the value
    // fails, so callers do not backtrack into other SET CURRENT forms.
    boolean p = r;
    r = r && standard_set_current_tail_2_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_WAIT Number? | DB2_NOT DB2_WAIT | DB2_NULL | Number
  private static boolean standard_set_current_tail_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3")) return false;
    Marker m = enter_section_(b);
    boolean r = standard_set_current_tail_2_3_0(b, l + 1);
    // parseTokens rolls back on failure, so NOT without WAIT leaves input untouched for the NULL
    // and Number alternatives.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_WAIT);
    if (!r) r = consumeToken(b, DB2_NULL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WAIT Number?
  private static boolean standard_set_current_tail_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_WAIT);
    r = r && standard_set_current_tail_2_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Number?
  private static boolean standard_set_current_tail_2_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0_1")) return false;
    // Optional: the result is ignored and the rule always succeeds.
    parseNumber(b, l + 1);
    return true;
  }

  // DB2_SCHEMA eq_opt (db_user | <<ref sql_schema_reference>> | para_string), pinned after eq_opt,
  // then converted to a USE statement
  private static boolean standard_set_current_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, DB2_SCHEMA);
    r = r && eq_opt(b, l + 1);
    boolean p = r;
    // report_error_ records an error when the schema target is missing, while the pinned rule
    // still succeeds.
    r = r && report_error_(b, standard_set_current_tail_3_2(b, l + 1));
    // convertToUseStatement runs whenever the pin was reached, even if the target failed; r stays
    // false if that target failed.
    r = p && convertToUseStatement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_USER | DB2_SESSION_USER | DB2_SYSTEM_USER | DB2_CURRENT_USER | <<ref sql_schema_reference>> | para_string
  private static boolean standard_set_current_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PATH eq_opt comma_list[set_path_item], pinned after eq_opt
  private static boolean standard_set_current_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_4")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, DB2_PATH);
    r = r && eq_opt(b, l + 1);
    // Pinned after eq_opt, so PATH = with a bad or empty list still yields this rule with an error
    // instead of a silent mismatch.
    boolean p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_path_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  ======================================================================
  Other
  ======================================================================
  */

  // Name eq_op (DB2_DB2_RETURN_STATUS | DB2_DB2_SQL_NESTING_LEVEL | DB2_ROW_COUNT)
  static boolean statement_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeIdentifier(b, l + 1);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && statement_information_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * No section is needed: each alternative is a single token, so a failure consumes nothing.
   */
  private static boolean statement_information_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information_2")) return false;
    boolean r = consumeToken(b, DB2_DB2_RETURN_STATUS);
    if (!r) r = consumeToken(b, DB2_DB2_SQL_NESTING_LEVEL);
    if (!r) r = consumeToken(b, DB2_ROW_COUNT);
    return r;
  }

  // string | identifier
  static boolean string_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_id")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    // A string is tried before an identifier.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // online_options | DB2_GENERATE DB2_IDENTITY | query_optimization_option
  static boolean table_checked_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_checked_option")) return false;
    Marker m = enter_section_(b);
    boolean r = online_options(b, l + 1);
    // GENERATE without IDENTITY is rolled back, leaving GENERATE for query_optimization_option.
    if (!r) r = parseTokens(b, 0, DB2_GENERATE, DB2_IDENTITY);
    if (!r) r = query_optimization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list_weak[table_checked_option]
  static boolean table_checked_options(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_checked_option_parser_);
  }

  // comma_list_weak[integrity_options (DB2_FULL DB2_ACCESS)?]
  static boolean table_unchecked_options(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_unchecked_options_0_0_parser_);
  }

  // integrity_options (DB2_FULL DB2_ACCESS)?
  private static boolean table_unchecked_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = integrity_options(b, l + 1);
    r = r && table_unchecked_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_FULL DB2_ACCESS)?
  private static boolean table_unchecked_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0_1")) return false;
    // Optional: FULL without ACCESS is rolled back and the rule still succeeds, so a lone FULL
    // stays for the following list separator or rule.
    parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    return true;
  }

  // (DB2_TO (DB2_ALL DB2_TABLES | comma_list[descendent_table_type]))?
  static boolean to_descendent_types(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types")) return false;
    // The whole TO clause is optional; a TO without a valid target is rolled back by its section
    // and left unconsumed.
    to_descendent_types_0(b, l + 1);
    return true;
  }

  // DB2_TO ( DB2_ALL DB2_TABLES | comma_list[descendent_table_type])
  private static boolean to_descendent_types_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_TO);
    r = r && to_descendent_types_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ALL DB2_TABLES | comma_list[descendent_table_type]
  private static boolean to_descendent_types_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0_1")) return false;
    Marker m = enter_section_(b);
    // ALL TABLES is tried before the type list.
    boolean r = parseTokens(b, 0, DB2_ALL, DB2_TABLES);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, descendent_table_type_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  ======================================================================
  TRANSFER OWNERSHIP
  ======================================================================
  */

  // DB2_TRANSFER DB2_OWNERSHIP DB2_OF objects DB2_TO new_owner DB2_PRESERVE DB2_PRIVILEGES
  public static boolean transfer_ownership_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_ownership_statement")) return false;
    // Cheap first-token check before opening a section, so non-matching input costs no marker.
    if (!nextTokenIs(b, DB2_TRANSFER)) return false;
    boolean r;
    // The section gives the finished node the type DB2_TRANSFER_OWNERSHIP_STATEMENT.
    Marker m = enter_section_(b, l, 0, DB2_TRANSFER_OWNERSHIP_STATEMENT, null);
    // The 2 pins the token run after TRANSFER OWNERSHIP: a missing OF is reported as an error, yet
    // the statement is still taken as matched.
    r = consumeTokens(b, 2, DB2_TRANSFER, DB2_OWNERSHIP, DB2_OF);
    boolean p;
    p = r;
    r = r && report_error_(b, objects(b, l + 1));
    // After the pin each later part is still attempted even when an earlier one failed, so several
    // errors can be reported in one pass; r stays false after the first failure.
    r = p && report_error_(b, consumeToken(b, DB2_TO)) && r;
    r = p && report_error_(b, new_owner(b, l + 1)) && r;
    // With -1 every missing token in PRESERVE PRIVILEGES is reported as an error.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_PRESERVE, DB2_PRIVILEGES)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  ======================================================================
  VALUES
  ======================================================================
  */

  // DB2_VALUES (value_expression_p_list | value_expression) select_into_clause, pinned after the values
  public static boolean values_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement")) return false;
    if (!nextTokenIs(b, DB2_VALUES)) return false;
    Marker m = enter_section_(b, l, 0, DB2_VALUES_INTO_STATEMENT, null);
    boolean r = consumeToken(b, DB2_VALUES);
    r = r && values_into_statement_1(b, l + 1);
    // Pinned only after the values, so a bare VALUES fails and is rolled back, while VALUES with
    // values but no INTO clause becomes this statement with an error.
    boolean p = r;
    r = r && select_into_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression_p_list | value_expression
  private static boolean values_into_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement_1")) return false;
    Marker m = enter_section_(b);
    // The list form is tried first, falling back to a single value expression.
    boolean r = Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser wrappers let rules be passed to parameterised list rules such as comma_list; each adds
   * one nesting level before delegating.
   */
  static final Parser assignment_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return assignment_target(b, l + 1);
    }
  };
  static final Parser associate_locators_type_item_is_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return associate_locators_type_item_is(b, l + 1);
    }
  };
  static final Parser audit_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_target(b, l + 1);
    }
  };
  static final Parser column_comment_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_comment_clause(b, l + 1);
    }
  };
  static final Parser condition_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return condition_item(b, l + 1);
    }
  };
  static final Parser create_savepoint_statement_3_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_0(b, l + 1);
    }
  };
  static final Parser create_savepoint_statement_3_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_1(b, l + 1);
    }
  };
  static final Parser descendent_table_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return descendent_table_type(b, l + 1);
    }
  };
  static final Parser execute_using_clause_zos_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return execute_using_clause_zos_1_1_0(b, l + 1);
    }
  };
  static final Parser get_descriptor_tail_0_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return get_descriptor_tail_0_2_0(b, l + 1);
    }
  };
  static final Parser get_descriptor_tail_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return get_descriptor_tail_1_0(b, l + 1);
    }
  };
  static final Parser in_table_use_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return in_table_use_clause(b, l + 1);
    }
  };
  static final Parser integrity_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return integrity_type(b, l + 1);
    }
  };
  static final Parser maintained_table_types_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return maintained_table_types_value(b, l + 1);
    }
  };
  static final Parser open_cursor_statement_2_0_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_statement_2_0_2_0(b, l + 1);
    }
  };
  static final Parser open_cursor_tail_2_2_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_tail_2_2_1_0(b, l + 1);
    }
  };
  static final Parser refresh_table_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return refresh_table_item(b, l + 1);
    }
  };
  static final Parser rs_locator_variable_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rs_locator_variable(b, l + 1);
    }
  };
  static final Parser set_current_tail_zos_9_3_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_current_tail_zos_9_3_0(b, l + 1);
    }
  };
  static final Parser set_integrity_tail_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_1_0_0(b, l + 1);
    }
  };
  static final Parser set_integrity_tail_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_2_0_0(b, l + 1);
    }
  };
  static final Parser set_package_path_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_package_path_item(b, l + 1);
    }
  };
  static final Parser set_path_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_path_item(b, l + 1);
    }
  };
  static final Parser set_variable_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_variable(b, l + 1);
    }
  };
  static final Parser table_checked_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_checked_option(b, l + 1);
    }
  };
  /**
   * Parses a reference node typed as a table reference rather than calling a grammar rule.
   */
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  static final Parser table_unchecked_options_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_unchecked_options_0_0(b, l + 1);
    }
  };
  /**
   * Parses a reference node typed as a variable reference.
   */
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
}
