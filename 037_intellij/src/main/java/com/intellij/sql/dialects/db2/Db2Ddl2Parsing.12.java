package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.db2.Db2DdlParsing.enable_disable;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.histogram_template_activity_option;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.work_class_definition;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;

public class Db2Ddl2Parsing {
  /* ********************************************************** */
  // (ADD | SET)? user_option_name String
  private static boolean alter_user_mapping_statement_7_0_0(PsiBuilder b, int l) {
    // The recursion guard fails the rule when nesting depth l grows too large.
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_user_mapping_statement_7_0_0_0(b, l + 1);
    r = r && user_option_name(b, l + 1);
    // The option value must be a string literal after the option name.
    r = r && parseString(b, l + 1);
    // A false result rolls the builder back to where this section began.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | SET)?
  private static boolean alter_user_mapping_statement_7_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0")) return false;
    // The result is ignored so the ADD or SET keyword stays optional; this helper always returns
    // true.
    alter_user_mapping_statement_7_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean alter_user_mapping_statement_7_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  /* ********************************************************** */
  // DROP user_option_name
  private static boolean alter_user_mapping_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && user_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_view_instruction_0 | alter_view_instruction_1
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER COLUMN? column ADD SCOPE table_reference (ALTER COLUMN? column ADD SCOPE table_reference)*
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_view_instruction_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_ADD, DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && alter_view_instruction_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_view_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_1")) return false;
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // (ALTER COLUMN? column ADD SCOPE table_reference)*
  private static boolean alter_view_instruction_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (alter_view_instruction_0_6_0(b, l + 1) && empty_element_parsed_guard_(b, "alter_view_instruction_0_6", c));
    return true;
  }

  // ALTER COLUMN? column ADD SCOPE table_reference
  private static boolean alter_view_instruction_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_view_instruction_0_6_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_ADD, DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_view_instruction_0_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0_1")) return false;
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // enable_disable QUERY OPTIMIZATION
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW <<parseReference SQL_VIEW_REFERENCE>> alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    // Cheap lookahead rejects non-ALTER input before any marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_VIEW_STATEMENT, null);
    // Pin is 2, not 1, because several statements start with ALTER; only ALTER VIEW together
    // commits this rule, so ALTER WORK ... can still be tried elsewhere when VIEW is absent.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // p is tested before the call and r after it, so the instruction is still parsed when the
    // reference failed; writing r first would skip it and lose recovery.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the statement reports success even if later parts failed, so callers do not
    // backtrack into other ALTER rules; the errors stay inside this node.
    return r || p;
  }

  /* ********************************************************** */
  // (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>> alter_work_action_set_alter_item+
  static boolean alter_work_action_set_alter_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_alter_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    r = r && alter_work_action_set_alter_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK ACTION)?
  private static boolean alter_work_action_set_alter_instruction_0(PsiBuilder b, int l) {
    // Both tokens are matched as a unit; the helper returns true either way, so the prefix is
    // optional.
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_0")) return false;
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
  }

  // alter_work_action_set_alter_item+
  private static boolean alter_work_action_set_alter_instruction_2(PsiBuilder b, int l) {
    // One-or-more: fails when the first item fails; later items are optional and the loop ends on
    // the first miss or an empty match.
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_alter_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Breaks if the item matched without advancing, preventing an endless loop.
      if (!alter_work_action_set_alter_item(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_action_set_alter_instruction_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET WORK CLASS <<parseReference DB2_WORK_CLASS_REFERENCE>> |
  //        alter_action_types_clause |
  //        histogram_template_activity_option |
  //        enable_disable
  static boolean alter_work_action_set_alter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each failed alternative rewinds to the start, so the next one sees the same tokens.
    r = alter_work_action_set_alter_item_0(b, l + 1);
    if (!r) r = alter_action_types_clause(b, l + 1);
    if (!r) r = histogram_template_activity_option(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET WORK CLASS <<parseReference DB2_WORK_CLASS_REFERENCE>>
  private static boolean alter_work_action_set_alter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SET, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD work_action_definition |
  //       ALTER alter_work_action_set_alter_instruction |
  //       DROP (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>> |
  //       enable_disable
  static boolean alter_work_action_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_instruction_0(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_1(b, l + 1);
    // DROP is tried after ADD and ALTER; the three start with different keywords, so order only
    // affects speed.
    if (!r) r = alter_work_action_set_instruction_2(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD work_action_definition
  private static boolean alter_work_action_set_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && work_action_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_work_action_set_alter_instruction
  private static boolean alter_work_action_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_alter_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>>
  private static boolean alter_work_action_set_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_action_set_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK ACTION)?
  private static boolean alter_work_action_set_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2_1")) return false;
    // Optional prefix before the reference; its result is ignored.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
  }

  /* ********************************************************** */
  // ALTER WORK ACTION SET <<parseReference DB2_WORK_ACTION_SET_REFERENCE>> alter_work_action_set_instruction+
  public static boolean alter_work_action_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_ACTION_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_statement_1(b, l + 1);
    // Pinned after ALTER WORK ACTION; a missing SET or reference is reported but parsing goes on
    // to the instructions.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // Same order as below: p first, then the call, then r, so each remaining part is attempted
    // even after an earlier failure.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_ACTION_SET_REFERENCE)) && r;
    r = p && alter_work_action_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK ACTION
  private static boolean alter_work_action_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_work_action_set_instruction+
  private static boolean alter_work_action_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Same empty-match guard as the other repetition loops.
      if (!alter_work_action_set_instruction(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_action_set_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD work_class_definition | ALTER work_class_alteration |
  //        DROP (WORK CLASS)? <<parseReference DB2_WORK_CLASS_REFERENCE>>
  static boolean alter_work_class_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_class_instruction_0(b, l + 1);
    if (!r) r = alter_work_class_instruction_1(b, l + 1);
    if (!r) r = alter_work_class_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD work_class_definition
  private static boolean alter_work_class_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && work_class_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER work_class_alteration
  private static boolean alter_work_class_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && work_class_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (WORK CLASS)? <<parseReference DB2_WORK_CLASS_REFERENCE>>
  private static boolean alter_work_class_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_class_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK CLASS)?
  private static boolean alter_work_class_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2_1")) return false;
    // Optional prefix before the reference; its result is ignored.
    parseTokens(b, 0, DB2_WORK, DB2_CLASS);
    return true;
  }

  /* ********************************************************** */
  // ALTER WORK CLASS SET <<parseReference DB2_WORK_CLASS_SET_REFERENCE>> alter_work_class_instruction+
  public static boolean alter_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_class_set_statement_1(b, l + 1);
    // Pinned after ALTER WORK CLASS, mirroring the work action set statement; ALTER alone does not
    // commit.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // p before the call and r after it keeps later parts parsed once pinned.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_CLASS_SET_REFERENCE)) && r;
    r = p && alter_work_class_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK CLASS
  private static boolean alter_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_work_class_instruction+
  private static boolean alter_work_class_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_class_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Same empty-match guard as the other repetition loops.
      if (!alter_work_class_instruction(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_class_set_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

}
