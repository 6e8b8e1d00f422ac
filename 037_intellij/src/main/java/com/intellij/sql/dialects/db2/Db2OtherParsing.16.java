package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2OtherParsing {

  /**
   * Adapts set_integrity_tail_1_0_0 to the Parser interface so comma_list can call it once per
   * list item, one nesting level deeper.
   */
  static final Parser set_integrity_tail_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_1_0_0(b, l + 1);
    }
  };

  /**
   * Same adapter for the unchecked table items that comma_list reads in set_integrity_tail_2.
   */
  static final Parser set_integrity_tail_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_2_0_0(b, l + 1);
    }
  };

  static final Parser set_variable_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_variable(b, l + 1);
    }
  };

  /**
   * Each list item is parsed as a reference of type SQL_VARIABLE_REFERENCE rather than as a
   * general expression.
   */
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
  };

  /**
   * OFF must be followed by both an access mode and a cascade clause. If either is missing, the
   * section is rolled back so the caller can try another form.
   */
  private static boolean set_integrity_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_OFF);
    r = r && access_mode_clause(b, l + 1);
    r = r && cascade_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Comma list of tables, then IMMEDIATE CHECKED, then any number of check options. The whole
   * sequence is rolled back if the list or either keyword is missing.
   */
  private static boolean set_integrity_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, set_integrity_tail_1_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_CHECKED);
    r = r && set_integrity_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_integrity_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && set_integrity_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The per-table checked options are optional, so this always succeeds.
   */
  private static boolean set_integrity_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0_1")) return false;
    table_checked_options(b, l + 1);
    return true;
  }

  /**
   * Reads zero or more check options and always succeeds. The guard ends the loop when an option
   * reports success without moving past any token, which prevents an endless loop.
   */
  private static boolean set_integrity_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_3")) return false;
    int c;
    do {
      c = current_position_(b);
    }
    while (check_option(b, l + 1) && empty_element_parsed_guard_(b, "set_integrity_tail_1_3", c));
    return true;
  }

  /**
   * Like set_integrity_tail_1 but ends with IMMEDIATE UNCHECKED and takes no trailing options.
   */
  private static boolean set_integrity_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, set_integrity_tail_2_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_UNCHECKED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_integrity_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_unchecked_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0 | DB2_CURRENT_PATH | DB2_CURRENT_USER | DB2_SESSION_USER | DB2_SYSTEM_USER | DB2_USER | SQL_SCHEMA_REFERENCE | STRING_LITERAL
  static boolean set_package_path_item(PsiBuilder b, int l) {
    // The first alternative that matches wins. The CURRENT forms and the fixed keywords are tried
    // before the schema reference and the string literal.
    if (!recursion_guard_(b, l, "set_package_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CURRENT set_package_path_item_0_1
  private static boolean set_package_path_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && set_package_path_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0 | DB2_USER
  private static boolean set_package_path_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1")) return false;
    // Tries [PACKAGE] PATH first and falls back to USER, so CURRENT USER and CURRENT PACKAGE PATH
    // both match here.
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0_0 DB2_PATH
  private static boolean set_package_path_item_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PACKAGE?
  private static boolean set_package_path_item_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0_0")) return false;
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  // DB2_SYSTEM DB2_PATH | DB2_USER | set_path_item_2 | DB2_CURRENT_PATH | SQL_SCHEMA_REFERENCE | STRING_LITERAL
  static boolean set_path_item(PsiBuilder b, int l) {
    // SYSTEM and PATH are read as a pair. As in set_package_path_item, keywords are tried before
    // the schema reference.
    if (!recursion_guard_(b, l, "set_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, DB2_SYSTEM, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = set_path_item_2(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CURRENT set_path_item_2_1 DB2_PATH
  private static boolean set_path_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && set_path_item_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PACKAGE?
  private static boolean set_path_item_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2_1")) return false;
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  /*
     SET ( standard_set | comma_list[set_variable] )
  */
  public static boolean set_statement(PsiBuilder b, int l) {
    // Cheap check so that inputs not starting with SET leave at once without opening a section.
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_STATEMENT, null);
    r = consumeToken(b, DB2_SET);
    // Pins on SET. Once SET is consumed this returns true even if the rest fails, and the failure
    // is reported inside DB2_SET_STATEMENT instead of dropping the statement.
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set | comma_list[set_variable]
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A standard SET form is tried before the list of variable assignments, so any input matching
    // both is read as standard_set.
    r = standard_set(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, set_variable_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     set_assignment
  */
  static boolean set_variable(PsiBuilder b, int l) {
    return Db2DmlParsing.set_assignment(b, l + 1);
  }

  /*
     SET signal_information_key eq_op value_expression
  */
  static boolean signal_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information")) return false;
    // Also required so that this clause fits as an optional tail in signal_statement_2_0.
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SET);
    r = r && signal_information_key(b, l + 1);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MESSAGE_TEXT|signal_information_key_1
  static boolean signal_information_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_key")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MESSAGE_TEXT);
    if (!r) r = signal_information_key_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is signal_information_key_1_1
  private static boolean signal_information_key_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_key_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An "is" token must come before the diagnostic item name. Without it the whole branch fails
    // and is rolled back.
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && signal_information_key_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CONSTRAINT_CATALOG|DB2_CONSTRAINT_SCHEMA|DB2_CONSTRAINT_NAME|DB2_CATALOG_NAME|DB2_SCHEMA_NAME|DB2_TABLE_NAME|DB2_COLUMN_NAME|DB2_CURSOR_NAME|DB2_CLASS_ORIGIN|DB2_SUBCLASS_ORIGIN
  private static boolean signal_information_key_1_1(PsiBuilder b, int l) {
    // Each step consumes at most one token, so a failure leaves nothing consumed and no marker is
    // needed.
    if (!recursion_guard_(b, l, "signal_information_key_1_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_CONSTRAINT_CATALOG);
    if (!r) r = consumeToken(b, DB2_CONSTRAINT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_CONSTRAINT_NAME);
    if (!r) r = consumeToken(b, DB2_CATALOG_NAME);
    if (!r) r = consumeToken(b, DB2_SCHEMA_NAME);
    if (!r) r = consumeToken(b, DB2_TABLE_NAME);
    if (!r) r = consumeToken(b, DB2_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_CURSOR_NAME);
    if (!r) r = consumeToken(b, DB2_CLASS_ORIGIN);
    if (!r) r = consumeToken(b, DB2_SUBCLASS_ORIGIN);
    return r;
  }

  /*
     SIGNAL ( error_code_spec_with_var_ref | SQL_CONDITION_REFERENCE ) signal_statement_2
  */
  public static boolean signal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement")) return false;
    if (!nextTokenIs(b, DB2_SIGNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SIGNAL_STATEMENT, null);
    r = consumeToken(b, DB2_SIGNAL);
    r = r && signal_statement_1(b, l + 1);
    // The pin is set only after the condition, so SIGNAL without a valid error code or condition
    // fails the whole statement. Once a condition is read, an error in the tail stays inside
    // DB2_SIGNAL_STATEMENT.
    p = r;
    r = r && signal_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // error_code_spec_with_var_ref | SQL_CONDITION_REFERENCE
  private static boolean signal_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2PlParsing.error_code_spec_with_var_ref(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // signal_statement_2_0?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2")) return false;
    // The tail is optional, so this always succeeds even when neither form follows.
    signal_statement_2_0(b, l + 1);
    return true;
  }

  // signal_statement_2_0_0 | signal_information
  private static boolean signal_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = signal_statement_2_0_0(b, l + 1);
    if (!r) r = signal_information(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LEFT_PAREN value_expression DB2_RIGHT_PAREN
  private static boolean signal_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     INTO ( fetch_descriptor_clause_is | comma_list[variable_ref] )
  */
  static boolean single_fetch_clause_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_fetch_clause_is")) return false;
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_INTO);
    // Pins on INTO. After INTO, a bad target is reported inside this section and the clause still
    // returns true.
    p = r;
    r = r && single_fetch_clause_is_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // fetch_descriptor_clause_is | comma_list[variable_ref]
  private static boolean single_fetch_clause_is_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_fetch_clause_is_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The descriptor form is tried before the plain variable list.
    r = fetch_descriptor_clause_is(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    single_fetch_clause_zos_0 | select_into_clause
  */
  static boolean single_fetch_clause_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_fetch_clause_zos")) return false;
    // Both alternatives begin with INTO, so any other first token fails here without opening a
    // section.
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The descriptor form is tried first. If it fails, its section rolls back the INTO it
    // consumed, so select_into_clause can read INTO again.
    r = single_fetch_clause_zos_0(b, l + 1);
    if (!r) r = select_into_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_INTO DB2_DESCRIPTOR reference<<Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE>>
  private static boolean single_fetch_clause_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_fetch_clause_zos_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INTO and DESCRIPTOR must both be present, and then a descriptor reference must follow,
    // before this form counts as a match.
    r = consumeTokens(b, 0, DB2_INTO, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
