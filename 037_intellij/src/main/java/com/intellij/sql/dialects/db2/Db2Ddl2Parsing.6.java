package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  /**
   * This is a callback handed to with_options_clause so that each option is parsed one recursion
   * level deeper.
   */
  static final Parser alter_server_statement_3_0_0_parser_ = new Parser() {
    public boolean parse( final PsiBuilder b, final int l) {
      return alter_server_statement_3_0_0(b, l + 1);
    }
  };
  /**
   * This is a callback used as the element parser for the comma-separated string lists in the
   * storage group ADD and DROP options.
   */
  static final Parser string_parser_ = new Parser() {public boolean parse( final PsiBuilder b, final int l) {return parseString(b, l + 1);}};

  // WRAPPER <wrapper_reference>
  private static boolean alter_server_statement_2_0_2_0_2_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    // The reference is parsed only after the WRAPPER keyword has matched. Otherwise the section is
    // rolled back.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <server_reference> [VERSION <server_version>]
  private static boolean alter_server_statement_2_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && alter_server_statement_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION <server_version>]
  private static boolean alter_server_statement_2_1_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1_1")) return false;
    // The VERSION part is optional, so the result is ignored and this always returns true.
    alter_server_statement_2_1_1_0(b, l + 1);
    return true;
  }

  // VERSION <server_version>
  private static boolean alter_server_statement_2_1_1_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_VERSION);
    // This is reached only after VERSION has been consumed. A failure here rolls back the VERSION
    // token too.
    r = r && Db2PlParsing.server_version(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_server_statement_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3")) return false;
    // The options clause itself is optional, and its result is ignored. Each option inside it is
    // parsed by alter_server_statement_3_0_0_parser_.
    Db2GeneratedParser.with_options_clause(b, l + 1, alter_server_statement_3_0_0_parser_);
    return true;
  }

  private static boolean alter_server_statement_3_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_server_statement_3_0_0_0(b, l + 1);
    // The ADD/SET form is tried first. Because its keyword is optional, a bare option name
    // followed by a string also matches there. The DROP form is reached only when that fails.
    if (!r) r = alter_server_statement_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD|SET] server_option_name <string>
  private static boolean alter_server_statement_3_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_server_statement_3_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD|SET]
  private static boolean alter_server_statement_3_0_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0")) return false;
    // ADD or SET is optional, so the result is ignored and this always succeeds.
    alter_server_statement_3_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_server_statement_3_0_0_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DROP server_option_name
  private static boolean alter_server_statement_3_0_0_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_class_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement")) return false;
    // This is a cheap lookahead check made before a marker is opened, so non-ALTER input fails
    // without creating a section.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_SERVICE_CLASS_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_SERVICE, DB2_CLASS);
    // This pins the statement on its header. From here on, exit_section_ keeps partial input and
    // reports errors instead of rolling back.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE));
    // Evaluation order matters here: each sub-parser runs before "&& r", so once the header is
    // pinned, every later part is still parsed and reported even after an earlier part failed. The
    // first "p &&" skips everything when the header did not match.
    r = p && report_error_(b, alter_service_class_statement_4(b, l + 1)) && r;
    r = p && alter_service_class_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once ALTER SERVICE CLASS has been consumed, the statement counts as matched even if later
    // parts failed. The errors stay inside this node, and alter_statement_luw tries no further
    // alternatives.
    return r || p;
  }

  // [ UNDER service_class_name ]
  private static boolean alter_service_class_statement_4( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_4")) return false;
    alter_service_class_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_service_class_statement_4_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_4_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // service_option +
  private static boolean alter_service_class_statement_5( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = Db2DdlParsing.service_option(b, l + 1);
    // This is one-or-more: the first service_option above is required, and this loop only collects
    // further ones.
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.service_option(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing the position, which would
      // otherwise spin forever on an empty match.
      if (!empty_element_parsed_guard_(b, "alter_service_class_statement_5", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    // This is an ordered choice where the first alternative that succeeds wins. The LUW-only
    // statements are tried first, behind the isLuw predicate. The name is used in "expected" error
    // messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ALTER_STATEMENT, "<alter statement>");
    r = alter_statement_0(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_mask_statement(b, l + 1);
    if (!r) r = alter_permission_statement(b, l + 1);
    if (!r) r = alter_procedure_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_storage_group_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    // The tablespace form is accepted only when the isLuw or isZos predicate holds.
    if (!r) r = alter_statement_10(b, l + 1);
    if (!r) r = alter_trusted_context_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_xsrobject_statement(b, l + 1);
    // Pinned is false, so a complete failure rolls the builder back to where it started.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // {isLuw} alter_statement_luw
  private static boolean alter_statement_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && alter_statement_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ({isLuw} | {isZos}) alter_tablespace_statement
  private static boolean alter_statement_10( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_10")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_statement_10_0(b, l + 1);
    r = r && alter_tablespace_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isLuw} | {isZos}
  private static boolean alter_statement_10_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_10_0")) return false;
    boolean r;
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  // alter_audit_policy_statement
  //                               | alter_bufferpool_statement
  //                               | alter_database_partition_group_statement
  //                               | alter_histogram_template_statement
  //                               | alter_method_statement
  //                               | alter_module_statement
  //                               | alter_nickname_statement
  //                               | alter_package_statement
  //                               | alter_security_label_component_statement
  //                               | alter_security_policy_statement
  //                               | alter_server_statement
  //                               | alter_service_class_statement
  //                               | alter_threshold_statement
  //                               | alter_usage_list_statement
  //                               | alter_user_mapping_statement
  //                               | alter_work_action_set_statement
  //                               | alter_work_class_set_statement
  //                               | alter_workload_statement
  //                               | alter_wrapper_statement
  static boolean alter_statement_luw( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_luw")) return false;
    // This is a cheap lookahead that rejects non-ALTER input before any of the nineteen
    // alternatives is attempted.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r;
    r = alter_audit_policy_statement(b, l + 1);
    if (!r) r = alter_bufferpool_statement(b, l + 1);
    if (!r) r = alter_database_partition_group_statement(b, l + 1);
    if (!r) r = alter_histogram_template_statement(b, l + 1);
    if (!r) r = alter_method_statement(b, l + 1);
    if (!r) r = alter_module_statement(b, l + 1);
    if (!r) r = alter_nickname_statement(b, l + 1);
    if (!r) r = alter_package_statement(b, l + 1);
    if (!r) r = alter_security_label_component_statement(b, l + 1);
    if (!r) r = alter_security_policy_statement(b, l + 1);
    if (!r) r = alter_server_statement(b, l + 1);
    if (!r) r = alter_service_class_statement(b, l + 1);
    if (!r) r = alter_threshold_statement(b, l + 1);
    if (!r) r = alter_usage_list_statement(b, l + 1);
    if (!r) r = alter_user_mapping_statement(b, l + 1);
    if (!r) r = alter_work_action_set_statement(b, l + 1);
    if (!r) r = alter_work_class_set_statement(b, l + 1);
    if (!r) r = alter_workload_statement(b, l + 1);
    if (!r) r = alter_wrapper_statement(b, l + 1);
    return r;
  }

  // ADD <comma_list of string> | DROP <comma_list of string> | create_storage_group_option
  static boolean alter_storage_group_option( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_storage_group_option_0(b, l + 1);
    if (!r) r = alter_storage_group_option_1(b, l + 1);
    // This is tried last, so an input starting with ADD or DROP is taken by the keyword forms
    // first.
    if (!r) r = Db2DdlParsing.create_storage_group_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD <comma_list of string>
  private static boolean alter_storage_group_option_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP <comma_list of string>
  private static boolean alter_storage_group_option_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_storage_group_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_statement")) return false;
    // This is a cheap lookahead check made before a marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_STORAGE_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_STOGROUP);
    // This pins on ALTER STOGROUP: once the header is consumed, the storage group reference and
    // options are parsed with error reporting rather than rollback.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE));
    r = p && alter_storage_group_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_storage_group_statement_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_statement_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // At least one option is required, and further ones are collected until one fails or no
    // progress is made.
    r = alter_storage_group_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_storage_group_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_storage_group_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // One of the column alteration alternatives, or identity_restart_clause
  static boolean alter_table_column_instruction( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_column_instruction_0(b, l + 1);
    if (!r) r = alter_table_column_instruction_1(b, l + 1);
    if (!r) r = alter_table_column_instruction_2(b, l + 1);
    if (!r) r = alter_table_column_instruction_3(b, l + 1);
    if (!r) r = alter_table_column_instruction_4(b, l + 1);
    if (!r) r = identity_restart_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ( DATA TYPE <altered_data_type>
  //         | <default_clause>
  //         | <identity_alteration_clause>
  //         | <generation_alteration_clause> ...
  //         | <column_nullable_constraint_definition>
  //         | <column_not_null_constraint_definition>
  //         | IMPLICITLY HIDDEN
  //         | NOT HIDDEN
  //         | <sequence_basic_option>
  //         | ...)
  private static boolean alter_table_column_instruction_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0")) return false;
    boolean r, p;
    // Pinned on SET: once SET is consumed, this alternative reports success even if nothing valid
    // follows. The remaining alter_table_column_instruction alternatives are then never tried for
    // that input.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_SET);
    p = r;
    r = r && alter_table_column_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_table_column_instruction_0_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.default_clause(b, l + 1);
    if (!r) r = identity_alteration_clause(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_3(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_4(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_5(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_6(b, l + 1);
    if (!r) r = Db2DdlParsing.column_nullable_constraint_definition(b, l + 1);
    if (!r) r = Db2DdlParsing.column_not_null_constraint_definition(b, l + 1);
    // Both tokens must follow in order. The pin of 1 is passed to parseTokens with this token
    // pair.
    if (!r) r = parseTokens(b, 1, DB2_IMPLICITLY, DB2_HIDDEN);
    if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_HIDDEN);
    if (!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA TYPE <altered_data_type>
  private static boolean alter_table_column_instruction_0_1_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_0")) return false;
    boolean r, p;
    // Pinned after DATA TYPE, so a bad altered_data_type becomes an error inside this branch. The
    // later SET alternatives are not tried.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_DATA, DB2_TYPE);
    p = r;
    r = r && altered_data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <generation_alteration_clause> alter_table_column_instruction_0_1_3_1_0*
  private static boolean alter_table_column_instruction_0_1_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_3")) return false;
    boolean r, p;
    // Pinned on generation_alteration_clause. The trailing repetition is zero-or-more and cannot
    // fail on its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = generation_alteration_clause(b, l + 1);
    p = r;
    r = r && alter_table_column_instruction_0_1_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_column_instruction_0_1_3_1_0*
  private static boolean alter_table_column_instruction_0_1_3_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1")) return false;
    // This is zero-or-more and always returns true. The empty-progress guard ends the loop on a
    // match that consumes nothing.
    while (true) {
      int c = current_position_(b);
      if (!alter_table_column_instruction_0_1_3_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_column_instruction_0_1_3_1", c)) break;
    }
    return true;
  }
}
