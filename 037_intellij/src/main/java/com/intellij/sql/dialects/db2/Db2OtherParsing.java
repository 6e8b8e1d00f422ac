package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar rules for the smaller statements: ACCESS modes, ALLOCATE, ASSOCIATE LOCATORS and AUDIT.
 * Each rule checks the recursion guard, parses its sequence, and returns whether input matched.
 */
public class Db2OtherParsing {

  /**
   * Adapter so the list helpers can call associate_locators_type_item_is for each element. It
   * passes level_ + 1 so the recursion guard sees the extra depth.
   */
  static final Parser associate_locators_type_item_is_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return associate_locators_type_item_is(builder_, level_ + 1);
    }
  };

  /**
   * Adapter used by comma_list to parse each AUDIT target.
   */
  static final Parser audit_target_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return audit_target(builder_, level_ + 1);
    }
  };

  /**
   * Adapter used by p_list to parse each result-set locator variable in ASSOCIATE.
   */
  static final Parser rs_locator_variable_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rs_locator_variable(builder_, level_ + 1);
    }
  };

  // ((NO|READ) ACCESS)?
  static boolean access_mode_clause(PsiBuilder builder_, int level_) {
    // The clause is optional. The result of the inner rule is discarded, so this returns true even
    // when nothing is consumed.
    if (!recursion_guard_(builder_, level_, "access_mode_clause")) return false;
    access_mode_clause_0(builder_, level_ + 1);
    return true;
  }

  // (NO|READ) ACCESS
  private static boolean access_mode_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "access_mode_clause_0")) return false;
    // If NO/READ matches but ACCESS does not follow, exit_section_ with a false result rolls the
    // builder back, so no half-consumed clause is left behind.
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = access_mode_clause_0_0(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_ACCESS);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // NO|READ
  private static boolean access_mode_clause_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "access_mode_clause_0_0")) return false;
    boolean r_;
    r_ = consumeToken(builder_, DB2_NO);
    if (!r_) r_ = consumeToken(builder_, DB2_READ);
    return r_;
  }

  // ALLOCATE cursor_reference CURSOR FOR RESULT SET rs_locator_variable
  public static boolean allocate_cursor_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_cursor_statement")) return false;
    // Cheap first-token check before any marker is created. Both ALLOCATE rules share this prefix,
    // so a caller can try them one after the other.
    if (!nextTokenIs(builder_, DB2_ALLOCATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_ALLOCATE_CURSOR_STATEMENT, null);
    r_ = consumeToken(builder_, DB2_ALLOCATE);
    r_ = r_ && parseReference(builder_, level_ + 1, SQL_CURSOR_REFERENCE);
    r_ = r_ && consumeTokens(builder_, 1, DB2_CURSOR, DB2_FOR, DB2_RESULT, DB2_SET);
    // The rule pins only after the whole CURSOR FOR RESULT SET run. An ALLOCATE SQL DESCRIPTOR
    // statement therefore fails here before the pin, is rolled back, and can still be parsed as a
    // descriptor statement.
    p_ = r_;
    r_ = r_ && rs_locator_variable(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    // Once pinned, the rule reports success even if the locator variable is missing. The error is
    // left in the tree instead of letting callers backtrack.
    return r_ || p_;
  }

  // ALLOCATE SQL? DESCRIPTOR (LOCAL|GLOBAL)? string (WITH MAX (number | variable_reference))?
  public static boolean allocate_descriptor_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement")) return false;
    if (!nextTokenIs(builder_, DB2_ALLOCATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_ALLOCATE_DESCRIPTOR_STATEMENT, null);
    r_ = consumeToken(builder_, DB2_ALLOCATE);
    r_ = r_ && allocate_descriptor_statement_1(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_DESCRIPTOR);
    // Pins after DESCRIPTOR. From here on, missing parts become errors inside this statement
    // instead of a failed match.
    p_ = r_;
    r_ = r_ && report_error_(builder_, allocate_descriptor_statement_3(builder_, level_ + 1));
    // p_ is tested before the call and r_ after it. The string and the WITH MAX part are still
    // parsed after an earlier failure, which gives recovery, but their success cannot undo that
    // failure.
    r_ = p_ && report_error_(builder_, parseString(builder_, level_ + 1)) && r_;
    r_ = p_ && allocate_descriptor_statement_5(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // SQL?
  private static boolean allocate_descriptor_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_1")) return false;
    consumeToken(builder_, DB2_SQL);
    return true;
  }

  // (LOCAL|GLOBAL)?
  private static boolean allocate_descriptor_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_3")) return false;
    allocate_descriptor_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // LOCAL|GLOBAL
  private static boolean allocate_descriptor_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_3_0")) return false;
    boolean r_;
    r_ = consumeToken(builder_, DB2_LOCAL);
    if (!r_) r_ = consumeToken(builder_, DB2_GLOBAL);
    return r_;
  }

  // (WITH MAX (number | variable_reference))?
  private static boolean allocate_descriptor_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_5")) return false;
    allocate_descriptor_statement_5_0(builder_, level_ + 1);
    return true;
  }

  // WITH MAX (number | variable_reference)
  private static boolean allocate_descriptor_statement_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_5_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // WITH MAX is matched without a pin. WITH alone fails quietly, and the section is rolled back
    // so the optional part consumes nothing.
    r_ = consumeTokens(builder_, 0, DB2_WITH, DB2_MAX);
    r_ = r_ && allocate_descriptor_statement_5_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // number | variable_reference
  private static boolean allocate_descriptor_statement_5_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "allocate_descriptor_statement_5_0_2")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // A numeric literal is tried first, then a variable reference.
    r_ = parseNumber(builder_, level_ + 1);
    if (!r_) r_ = parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // variable_reference variable_reference_suffix?
  static boolean assignment_target(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "assignment_target")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE);
    // assignment_target_1 always returns true, so the target succeeds as soon as the variable
    // reference matches.
    r_ = r_ && assignment_target_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // variable_reference_suffix?
  private static boolean assignment_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "assignment_target_1")) return false;
    assignment_target_1_0(builder_, level_ + 1);
    return true;
  }

  // '[' value_expression ']'
  private static boolean assignment_target_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "assignment_target_1_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // Optional array subscript such as v[i + 1]. All three pieces must match or the section is
    // undone.
    r_ = consumeToken(builder_, DB2_LEFT_BRACKET);
    r_ = r_ && Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_RIGHT_BRACKET);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ASSOCIATE (RESULT SET)? (LOCATOR|LOCATORS) rs_locator_variable_list WITH ((PROCEDURE|IS ROUTINE) procedure_reference (IS type_item_list)? | IS SPECIFIC (PROCEDURE|ROUTINE) procedure_reference)
  public static boolean associate_locators_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement")) return false;
    if (!nextTokenIs(builder_, DB2_ASSOCIATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_ASSOCIATE_LOCATORS_STATEMENT, null);
    r_ = consumeToken(builder_, DB2_ASSOCIATE);
    // Pinned right after ASSOCIATE. Any later mismatch is reported as an error inside
    // DB2_ASSOCIATE_LOCATORS_STATEMENT.
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, associate_locators_statement_1(builder_, level_ + 1));
    // Each remaining piece is parsed even when an earlier one failed, because p_ is checked before
    // r_. This keeps the rest of the statement in the tree during error recovery.
    r_ = p_ && report_error_(builder_, associate_locators_statement_2(builder_, level_ + 1)) && r_;
    r_ = p_ && report_error_(builder_, Db2GeneratedParser.p_list(builder_, level_ + 1, rs_locator_variable_parser_)) && r_;
    r_ = p_ && report_error_(builder_, consumeToken(builder_, DB2_WITH)) && r_;
    r_ = p_ && associate_locators_statement_5(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // (RESULT SET)?
  private static boolean associate_locators_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_1")) return false;
    // The optional phrase's own result is ignored, so this rule always succeeds.
    parseTokens(builder_, 0, DB2_RESULT, DB2_SET);
    return true;
  }

  // LOCATOR|LOCATORS
  private static boolean associate_locators_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_2")) return false;
    boolean r_;
    r_ = consumeToken(builder_, DB2_LOCATOR);
    if (!r_) r_ = consumeToken(builder_, DB2_LOCATORS);
    return r_;
  }

  // (PROCEDURE|IS ROUTINE) procedure_reference (IS type_item_list)? | IS SPECIFIC (PROCEDURE|ROUTINE) procedure_reference
  private static boolean associate_locators_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // Both alternatives can begin with IS. On IS SPECIFIC, the IS ROUTINE branch fails at SPECIFIC
    // and its section rolls IS back, so the second alternative sees IS again.
    r_ = associate_locators_statement_5_0(builder_, level_ + 1);
    if (!r_) r_ = associate_locators_statement_5_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (PROCEDURE|IS ROUTINE) procedure_reference (IS type_item_list)?
  private static boolean associate_locators_statement_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = associate_locators_statement_5_0_0(builder_, level_ + 1);
    r_ = r_ && parseReference(builder_, level_ + 1, SQL_PROCEDURE_REFERENCE);
    r_ = r_ && associate_locators_statement_5_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // PROCEDURE|IS ROUTINE
  private static boolean associate_locators_statement_5_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_0_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = consumeToken(builder_, DB2_PROCEDURE);
    if (!r_) r_ = associate_locators_statement_5_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // IS ROUTINE
  private static boolean associate_locators_statement_5_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_0_0_1")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // IS is matched through isIs rather than consumeToken.
    r_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_ROUTINE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // IS type_item_list
  private static boolean associate_locators_statement_5_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_0_2_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    // The type list uses p_list with associate_locators_type_item_is for each entry.
    r_ = r_ && Db2GeneratedParser.p_list(builder_, level_ + 1, associate_locators_type_item_is_parser_);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (IS type_item_list)?
  private static boolean associate_locators_statement_5_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_0_2")) return false;
    // Optional. If IS is not followed by a valid list, the section rolls back and the rule still
    // returns true.
    associate_locators_statement_5_0_2_0(builder_, level_ + 1);
    return true;
  }

  // IS SPECIFIC (PROCEDURE|ROUTINE) procedure_reference
  private static boolean associate_locators_statement_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_1")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_SPECIFIC);
    r_ = r_ && associate_locators_statement_5_1_2(builder_, level_ + 1);
    r_ = r_ && parseReference(builder_, level_ + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // PROCEDURE|ROUTINE
  private static boolean associate_locators_statement_5_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_statement_5_1_2")) return false;
    boolean r_;
    r_ = consumeToken(builder_, DB2_PROCEDURE);
    if (!r_) r_ = consumeToken(builder_, DB2_ROUTINE);
    return r_;
  }

  // (type_element_built_in | type_reference) (AS LOCATOR)?
  static boolean associate_locators_type_item_is(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_type_item_is")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // The type part is required. The AS LOCATOR suffix is optional and cannot make this rule fail.
    r_ = associate_locators_type_item_is_0(builder_, level_ + 1);
    r_ = r_ && associate_locators_type_item_is_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // type_element_built_in | type_reference
  private static boolean associate_locators_type_item_is_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_type_item_is_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // Built-in type names are tried before a general type reference.
    r_ = Db2DdlParsing.type_element_built_in(builder_, level_ + 1);
    if (!r_) r_ = parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (AS LOCATOR)?
  private static boolean associate_locators_type_item_is_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_locators_type_item_is_1")) return false;
    parseTokens(builder_, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // AUDIT comma_list(audit_target)
  //     (REMOVE POLICY | (USING | REPLACE) POLICY policy_reference)
  public static boolean audit_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement")) return false;
    if (!nextTokenIs(builder_, DB2_AUDIT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_AUDIT_STATEMENT, null);
    r_ = consumeToken(builder_, DB2_AUDIT);
    // Pinned after AUDIT. A bad target list is reported and parsing continues to the policy
    // clause.
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, Db2GeneratedParser.comma_list(builder_, level_ + 1, audit_target_parser_));
    r_ = p_ && audit_statement_2(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // REMOVE POLICY | (USING | REPLACE) POLICY policy_reference
  private static boolean audit_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    // USING/REPLACE and REMOVE start with different keywords, so the order of these alternatives
    // does not change what matches.
    r_ = audit_statement_2_0(builder_, level_ + 1);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_REMOVE, DB2_POLICY);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (USING | REPLACE) POLICY policy_reference
  private static boolean audit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2_0")) return false;
    Marker m_ = enter_section_(builder_);
    boolean r_;
    r_ = audit_statement_2_0_0(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, DB2_POLICY);
    // Policy names are parsed as DB2_POLICY_REFERENCE from Db2ElementTypes.Extra rather than a
    // shared SQL reference type.
    r_ = r_ && parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // USING | REPLACE
  private static boolean audit_statement_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2_0_0")) return false;
    boolean r_;
    r_ = consumeToken(builder_, DB2_USING);
    if (!r_) r_ = consumeToken(builder_, DB2_REPLACE);
    return r_;
  }
}
