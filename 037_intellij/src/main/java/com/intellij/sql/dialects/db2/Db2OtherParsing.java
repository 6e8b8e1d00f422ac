package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.psi.tree.IElementType;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_SERVER_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2PlParsing.error_code_spec_with_var_ref;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONDITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.server_option_name;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2PlParsing.current_timestamp_tail;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;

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


    /**
     * Ordered choice: the first alternative that matches wins, and later ones are never tried. A
     * failed alternative rolls itself back, so the next one starts at the same token.
     */
    static boolean audit_target(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_DATABASE);
        if (!result) result = audit_target_1(builder, level + 1);
        if (!result) result = audit_target_2(builder, level + 1);
        if (!result) result = audit_target_3(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_ACCESSCTRL);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_CREATE_SECURE_OBJECT);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DATAACCESS);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DBADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SECADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSCTRL);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSMAINT);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSMON);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_WLMADM);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * TABLE followed by a table reference. A TABLE keyword without a reference is rolled back, so
     * audit_target can still try its other alternatives.
     */
    private static boolean audit_target_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_TABLE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean audit_target_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_2")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        // TRUSTED CONTEXT must both be present. A lone TRUSTED is undone by the enclosing section
        // when it fails.
        result = consumeTokens(builder, 0, DB2_TRUSTED, DB2_CONTEXT);
        result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean audit_target_3(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_3")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = audit_target_3_0(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * A single keyword is either consumed or not, so no marker is needed for rollback here.
     */
    private static boolean audit_target_3_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_3_0")) return false;
        boolean result;
        result = consumeToken(builder, DB2_USER);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_GROUP);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_ROLE);
        return result;
    }


    /**
     * Optional clause: it always succeeds, whether or not a CASCADE clause is present.
     */
    static boolean cascade_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause")) return false;
        // A CASCADE followed by neither IMMEDIATE nor DEFERRED is rolled back, leaving CASCADE for
        // the caller.
        cascade_clause_0(builder, level + 1);
        return true;
    }

    /* ********************************************************** */
    // CASCADE cascade_clause_0_1
    private static boolean cascade_clause_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParserUtil.consumeToken(builder, DB2_CASCADE);
        result = result && cascade_clause_0_1(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // IMMEDIATE to_descendent_types | DEFERRED
    private static boolean cascade_clause_0_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = cascade_clause_0_1_0(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DEFERRED);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // IMMEDIATE to_descendent_types
    private static boolean cascade_clause_0_1_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0_1_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParserUtil.consumeToken(builder, DB2_IMMEDIATE);
        result = result && to_descendent_types(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }


    /**
     * Ordered choice between single keywords and two-keyword phrases.
     */
    static boolean check_option(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "check_option")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_INCREMENTAL);
        // parseTokens rolls back when only NOT matches. Without that, in "NOT PRUNE" the NOT would
        // stay consumed and PRUNE would be misread on its own.
        if (!result) result = parseTokens(builder, 0, DB2_NOT, DB2_INCREMENTAL);
        if (!result) result = parseTokens(builder, 0, DB2_FORCE, DB2_GENERATED);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_PRUNE);
        if (!result) result = parseTokens(builder, 0, DB2_FULL, DB2_ACCESS);
        if (!result) result = exception_clause(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * nextTokenIs rejects early, before any marker is created, when the statement cannot start
     * here.
     */
    public static boolean close_cursor_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement")) return false;
        if (!nextTokenIs(builder, DB2_CLOSE)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_CLOSE_CURSOR_STATEMENT, null);
        result = consumeToken(builder, DB2_CLOSE);
        // Once CLOSE is read, the statement is committed to this rule. Later failures are reported
        // as errors instead of rolling back.
        pinned = result; // pin = 1
        // A missing cursor reference is reported but does not stop parsing. Execution goes on to
        // the optional WITH RELEASE tail.
        result = result && report_error_(builder, parseReference(builder, level + 1, SQL_CURSOR_REFERENCE));
        // The tail still runs after a failed reference because pinned is true. The `&& result` at
        // the end keeps the earlier failure in the returned value.
        result = pinned && close_cursor_statement_2(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        // A pinned statement is reported as parsed, so callers do not retry other statements on
        // the same tokens.
        return result || pinned;
    }

    private static boolean close_cursor_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement_2")) return false;
        close_cursor_statement_2_0(builder, level + 1);
        return true;
    }

    /**
     * WITH RELEASE is accepted only when isLuw holds. Otherwise the section rolls back and nothing
     * is consumed.
     */
    private static boolean close_cursor_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isLuw(builder, level + 1);
        result = result && consumeTokens(builder, 0, DB2_WITH, DB2_RELEASE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    public static boolean column_comment_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "column_comment_clause")) return false;
        boolean result, pinned;
        // The name in quotes is the text shown in "expected" error messages for this clause.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_CLAUSE, "<column comment clause>");
        result = parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
        // Pinned on the column reference, so "c1 'x'" still yields a comment clause, with an error
        // for the missing IS.
        pinned = result; // pin = 1
        result = result && report_error_(builder, consumeToken(builder, DB2_IS));
        result = pinned && parseString(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean comment_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement")) return false;
        if (!nextTokenIs(builder, DB2_COMMENT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_STATEMENT, null);
        // Pinned only once both COMMENT and ON are consumed. A lone COMMENT is not claimed by this
        // rule.
        result = consumeTokens(builder, 2, DB2_COMMENT, DB2_ON);
        pinned = result; // pin = 2
        result = result && comment_statement_2(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /**
     * The object form is tried first. If it fails, including when objects matches but no IS clause
     * follows, it rolls back and the table-with-columns form is tried from the same position.
     */
    private static boolean comment_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = comment_statement_2_0(builder, level + 1);
        if (!result) result = comment_statement_2_1(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // objects comment_statement_clause
    private static boolean comment_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = objects(builder, level + 1);
        result = result && comment_statement_clause(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // table reference followed by p_list[column_comment_clause]
    private static boolean comment_statement_2_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        result = result && Db2GeneratedParser.p_list(builder, level + 1, column_comment_clause_parser_);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * Requires IS up front. After that the clause is pinned, so a missing string is an error, not
     * a rollback.
     */
    public static boolean comment_statement_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_clause")) return false;
        if (!nextTokenIs(builder, DB2_IS)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_CLAUSE, null);
        result = consumeToken(builder, DB2_IS);
        pinned = result; // pin = 1
        result = result && parseString(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean commit_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement")) return false;
        if (!nextTokenIs(builder, DB2_COMMIT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMIT_STATEMENT, null);
        result = consumeToken(builder, DB2_COMMIT);
        // commit_statement_1 always succeeds, so pinned is true whenever COMMIT was consumed. For
        // example, both "COMMIT" and "COMMIT WORK" pin.
        result = result && commit_statement_1(builder, level + 1);
        pinned = result; // pin = 2
        result = result && commit_statement_2(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /* ********************************************************** */
    // WORK ?
    private static boolean commit_statement_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_1")) return false;
        consumeToken(builder, DB2_WORK);
        return true;
    }

    /* ********************************************************** */
    // commit_statement_2_0 ?
    private static boolean commit_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_2")) return false;
        commit_statement_2_0(builder, level + 1);
        return true;
    }

    /**
     * HOLD is accepted only when isIs holds. Otherwise the optional wrapper succeeds with nothing
     * consumed.
     */
    private static boolean commit_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isIs(builder, level + 1);
        result = result && consumeToken(builder, DB2_HOLD);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * EXCEPTION followed by one or more comma-separated condition items. A bare EXCEPTION rolls
     * back.
     */
    static boolean condition_information(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_information")) return false;
        if (!nextTokenIs(builder, DB2_EXCEPTION)) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_EXCEPTION);
        result = result && Db2GeneratedParser.comma_list(builder, level + 1, condition_item_parser_);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * Shape is identifier = DB2_TOKEN_STRING or MESSAGE_TEXT, for example "v = MESSAGE_TEXT". Any
     * missing part undoes the whole item.
     */
    static boolean condition_item(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_item")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeIdentifier(builder, level + 1);
        result = result && Db2DmlParsing.eq_op(builder, level + 1);
        result = result && condition_item_2(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean condition_item_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_item_2")) return false;
        boolean result;
        result = consumeToken(builder, DB2_DB2_TOKEN_STRING);
        if (!result) result = consumeToken(builder, DB2_MESSAGE_TEXT);
        return result;
    }

    /**
     * CONNECT pins, and the tail is optional, so a bare "CONNECT" is a complete statement.
     */
    public static boolean connect_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement")) return false;
        if (!nextTokenIs(builder, DB2_CONNECT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_CONNECT_STATEMENT, null);
        result = consumeToken(builder, DB2_CONNECT);
        pinned = result; // pin = 1
        result = result && connect_statement_1(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /**
     * Always succeeds. A tail that does not match is left unconsumed and does not fail the
     * statement.
     */
    private static boolean connect_statement_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_1")) return false;
        connect_statement_tail(builder, level + 1);
        return true;
    }

    /* ********************************************************** */
    // connect_statement_tail_0 | RESET | connect_statement_tail_2
    static boolean connect_statement_tail(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = connect_statement_tail_0(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_RESET);
        if (!result) result = connect_statement_tail_2(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // TO DB2_SERVER_REFERENCE connect_statement_tail_0_2 connect_statement_tail_0_3
    private static boolean connect_statement_tail_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_TO);
        result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
        result = result && connect_statement_tail_0_2(builder, level + 1);
        result = result && connect_statement_tail_0_3(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // connect_statement_tail_0_2_0 ?
    private static boolean connect_statement_tail_0_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_2")) return false;
        connect_statement_tail_0_2_0(builder, level + 1);
        return true;
    }

    /**
     * The lock block is accepted only when isLuw holds. Otherwise nothing is consumed.
     */
    private static boolean connect_statement_tail_0_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isLuw(builder, level + 1);
        result = result && lock_block(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean connect_statement_tail_0_3(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_3")) return false;
        server_authorization_clause(builder, level + 1);
        return true;
    }

    /**
     * Adapters passed to the list helpers. Each one adds one nesting level before calling the item
     * rule, so the recursion guard still counts list items.
     */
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

  // Shared parser instance handed to opt_any. The depth passed in is raised by one so the
  // recursion guard keeps counting.
  static final Parser create_savepoint_statement_3_0_0_parser_ = new Parser(){
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_0(b, l + 1);
    }
  };
  static final Parser create_savepoint_statement_3_0_1_parser_ = new Parser(){
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_1(b, l + 1);
    }
  };

  /* ********************************************************** */
  // {isLuw()|isZos()} server_authorization_clause
  private static boolean connect_statement_tail_2(PsiBuilder b, int l) {
    // Each rule checks nesting depth first and returns false when it is too deep. Callers always
    // pass l + 1.
    if (!recursion_guard_(b, l, "connect_statement_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The server authorization clause is tried only when the dialect check succeeds. Otherwise the
    // section fails and is rolled back.
    r = connect_statement_tail_2_0(b, l + 1);
    r = r && server_authorization_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isLuw()|isZos()
  private static boolean connect_statement_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_tail_2_0")) return false;
    boolean r;
    // The LUW check comes first. The z/OS check runs only when it fails.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PREPARE statement_reference prepare_statement_tail
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    // Fast reject before a marker is created, so a statement that does not start with PREPARE
    // costs one token lookahead.
    if (!nextTokenIs(b, DB2_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, DB2_PREPARE);
    // Pin after the keyword: once PREPARE is consumed the rule returns true even if the rest
    // fails, so errors are reported here and the parser never backtracks into another statement.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    // Checking p first and r last means the tail is still parsed after a bad reference, which
    // keeps more of the tree and reports more errors. Only the last element goes without
    // report_error_.
    r = p && prepare_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SAVEPOINT savepoint_reference [UNIQUE] {ON ROLLBACK RETAIN CURSORS | ON ROLLBACK RETAIN LOCKS} in any order
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, DB2_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_SAVEPOINT);
    // Pinned on SAVEPOINT. Every later element is tried even when an earlier one fails, and the
    // statement still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE));
    r = p && report_error_(b, create_savepoint_statement_2(b, l + 1)) && r;
    r = p && create_savepoint_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean create_savepoint_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_2")) return false;
    // Optional token: the result is ignored and the rule always succeeds.
    consumeToken(b, DB2_UNIQUE);
    return true;
  }

  // optional retain clauses, in any order
  private static boolean create_savepoint_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3")) return false;
    // The result of opt_any is ignored. The retain clauses are optional, and this group never
    // fails the statement.
    Db2GeneratedParser.opt_any(b, l + 1, create_savepoint_statement_3_0_0_parser_, create_savepoint_statement_3_0_1_parser_);
    return true;
  }

  // ON ROLLBACK RETAIN CURSORS
  private static boolean create_savepoint_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_CURSORS);
    // Pinned after the first token, so input that has ON but not the full phrase still returns
    // true with an error, and nothing is rolled back.
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON ROLLBACK RETAIN LOCKS
  private static boolean create_savepoint_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_LOCKS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEALLOCATE [SQL] DESCRIPTOR [LOCAL | GLOBAL] string
  public static boolean deallocate_descriptor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement")) return false;
    if (!nextTokenIs(b, DB2_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DEALLOCATE_DESCRIPTOR_STATEMENT, null);
    r = consumeToken(b, DB2_DEALLOCATE);
    p = r; // pin = 1
    r = r && report_error_(b, deallocate_descriptor_statement_1(b, l + 1));
    // DESCRIPTOR is required. A missing one is reported but does not stop parsing of the rest.
    r = p && report_error_(b, consumeToken(b, DB2_DESCRIPTOR)) && r;
    r = p && report_error_(b, deallocate_descriptor_statement_3(b, l + 1)) && r;
    // The string is the last element, so its failure makes r false without a separate error
    // report.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL]
  private static boolean deallocate_descriptor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_1")) return false;
    consumeToken(b, DB2_SQL);
    return true;
  }

  // [LOCAL | GLOBAL]
  private static boolean deallocate_descriptor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_3")) return false;
    // Whether LOCAL or GLOBAL matched is ignored, because the group is optional.
    deallocate_descriptor_statement_3_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean deallocate_descriptor_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  /* ********************************************************** */
  // MATERIALIZED QUERY TABLES | FOREIGN KEY TABLES | STAGING TABLES
  static boolean descendent_table_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descendent_table_type")) return false;
    boolean r;
    // Plain section with no element type. It only marks a rollback point, so a partial match
    // leaves the builder unchanged.
    Marker m = enter_section_(b);
    r = descendent_table_type_0(b, l + 1);
    // TABLES is required after every alternative. If it is missing, the section opened above rolls
    // back the words already consumed.
    r = r && consumeToken(b, DB2_TABLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED QUERY | FOREIGN KEY | STAGING
  private static boolean descendent_table_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descendent_table_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pinning: both words must match, or the alternative fails and the next one is
    // tried.
    r = parseTokens(b, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!r) r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_STAGING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DESCRIBE [INPUT | OUTPUT] statement_reference INTO descriptor_reference
  public static boolean describe_io_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement")) return false;
    if (!nextTokenIs(b, DB2_DESCRIBE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DESCRIBE_IO_STATEMENT, null);
    r = consumeToken(b, DB2_DESCRIBE);
    r = r && describe_io_statement_1(b, l + 1);
    // Pin 2 counts the optional INPUT/OUTPUT group, which always succeeds, so in practice the rule
    // pins as soon as DESCRIBE is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DB2_INTO)) && r;
    // The descriptor reference uses the dialect-specific element type, not a shared SQL reference
    // type.
    r = p && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INPUT | OUTPUT]
  private static boolean describe_io_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement_1")) return false;
    describe_io_statement_1_0(b, l + 1);
    return true;
  }

  // INPUT | OUTPUT
  private static boolean describe_io_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_INPUT);
    if (!r) r = consumeToken(b, DB2_OUTPUT);
    return r;
  }

  /* ********************************************************** */
  // COUNT
  //     | DB2_CURSOR_HOLDABILITY
  //     | DB2_CURSOR_RETURNABILITY
  //     | DB2_CURSOR_SCROLLABILITY
  //     | DB2_CURSOR_SENSITIVITY
  //     | DB2_CURSOR_UPDATABILITY
  //     | DB2_MAX_ITEMS
  //     | DB2_RESULT_SETS_COUNT
  //     | DYNAMIC_FUNCTION
  //     | DYNAMIC_FUNCTION_CODE
  //     | KEY_TYPE
  static boolean descriptor_header_info_kind(PsiBuilder b, int l) {
    // No marker here: each alternative is a single token, so a failed try consumes nothing and the
    // caller needs no rollback.
    if (!recursion_guard_(b, l, "descriptor_header_info_kind")) return false;
    boolean r;
    // The first match wins. Every alternative is a distinct token type, so similar names such as
    // DYNAMIC_FUNCTION and DYNAMIC_FUNCTION_CODE never shadow each other.
    r = consumeToken(b, DB2_COUNT);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_HOLDABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_RETURNABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_SCROLLABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_SENSITIVITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_UPDATABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_MAX_ITEMS);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SETS_COUNT);
    if (!r) r = consumeToken(b, DB2_DYNAMIC_FUNCTION);
    if (!r) r = consumeToken(b, DB2_DYNAMIC_FUNCTION_CODE);
    if (!r) r = consumeToken(b, DB2_KEY_TYPE);
    return r;
  }

  /* ********************************************************** */
  // CARDINALITY
  //     | DATA
  //     | DATETIME_INTERVAL_CODE
  //     | DB2_BASE_CATALOG_NAME
  //     | DB2_BASE_COLUMN_NAME
  //     | DB2_BASE_SCHEMA_NAME
  //     | DB2_BASE_TABLE_NAME
  //     | DB2_CCSID
  //     | DB2_COLUMN_CATALOG_NAME
  //     | DB2_COLUMN_GENERATED
  //     | DB2_COLUMN_GENERATION_TYPE
  //     | DB2_COLUMN_HIDDEN
  //     | DB2_COLUMN_NAME
  //     | DB2_COLUMN_ROW_CHANGE
  //     | DB2_COLUMN_SCHEMA_NAME
  //     | DB2_COLUMN_TABLE_NAME
  //     | DB2_COLUMN_UPDATABILITY
  //     | DB2_CORRELATION_NAME
  //     | DB2_CURSOR_NAME
  //     | DB2_LABEL
  //     | DB2_PARAMETER_NAME
  //     | DB2_RESULT_SET_LOCATOR
  //     | DB2_RESULT_SET_ROWS
  //     | DB2_SYSTEM_COLUMN_NAME
  //     | INDICATOR
  //     | KEY_MEMBER
  //     | LENGTH
  //     | LEVEL
  //     | NAME
  //     | NULLABLE
  //     | OCTET_LENGTH
  //     | PARAMETER_MODE
  //     | PARAMETER_ORDINAL_POSITION
  //     | PARAMETER_SPECIFIC_CATALOG
  //     | PARAMETER_SPECIFIC_NAME
  //     | PARAMETER_SPECIFIC_SCHEMA
  //     | PRECISION
  //     | RETURNED_CARDINALITY
  //     | RETURNED_LENGTH
  //     | RETURNED_OCTET_LENGTH
  //     | SCALE
  //     | TYPE
  //     | UNNAMED
  //     | USER_DEFINED_TYPE_CATALOG
  //     | USER_DEFINED_TYPE_CODE
  //     | USER_DEFINED_TYPE_NAME
  //     | USER_DEFINED_TYPE_SCHEMA
  static boolean descriptor_item_info_kind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descriptor_item_info_kind")) return false;
    boolean r;
    // Same single-token alternation as the header kinds. The tokens attach to the caller's node
    // because this rule creates none.
    r = consumeToken(b, DB2_CARDINALITY);
    if (!r) r = consumeToken(b, DB2_DATA);
    if (!r) r = consumeToken(b, DB2_DATETIME_INTERVAL_CODE);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_CATALOG_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_SCHEMA_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_TABLE_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_CCSID);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_CATALOG_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_GENERATED);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_GENERATION_TYPE);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_HIDDEN);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_ROW_CHANGE);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_SCHEMA_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_TABLE_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_UPDATABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CORRELATION_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_LABEL);
    if (!r) r = consumeToken(b, DB2_DB2_PARAMETER_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SET_LOCATOR);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SET_ROWS);
    if (!r) r = consumeToken(b, DB2_DB2_SYSTEM_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_INDICATOR);
    if (!r) r = consumeToken(b, DB2_KEY_MEMBER);
    if (!r) r = consumeToken(b, DB2_LENGTH);
    if (!r) r = consumeToken(b, DB2_LEVEL);
    if (!r) r = consumeToken(b, DB2_NAME);
    if (!r) r = consumeToken(b, DB2_NULLABLE);
    if (!r) r = consumeToken(b, DB2_OCTET_LENGTH);
    if (!r) r = consumeToken(b, DB2_PARAMETER_MODE);
    if (!r) r = consumeToken(b, DB2_PARAMETER_ORDINAL_POSITION);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_CATALOG);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_NAME);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_SCHEMA);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = consumeToken(b, DB2_RETURNED_CARDINALITY);
    if (!r) r = consumeToken(b, DB2_RETURNED_LENGTH);
    if (!r) r = consumeToken(b, DB2_RETURNED_OCTET_LENGTH);
    if (!r) r = consumeToken(b, DB2_SCALE);
    if (!r) r = consumeToken(b, DB2_TYPE);
    if (!r) r = consumeToken(b, DB2_UNNAMED);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_CATALOG);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_CODE);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_NAME);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_SCHEMA);
    return r;
  }


    /**
     * Shared Parser instances let comma_list call the rule once per list element, one level
     * deeper.
     */
    static final GeneratedParserUtilBase.Parser assignment_target_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // The depth is incremented so recursion_guard_ inside assignment_target sees the nesting.
      return assignment_target(b, l + 1);
    }
  };
    static final GeneratedParserUtilBase.Parser in_table_use_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return in_table_use_clause(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

// DISCONNECT (server_ref | variable_ref | CURRENT | ALL (SQL)?)
public static boolean disconnect_statement(PsiBuilder b, int l) {
// recursion_guard_ stops the rule once the nesting level l gets too deep, so nested input cannot
// overflow the stack.
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement")) return false;
// Fails fast on the first token, before a marker is created.
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_DISCONNECT)) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISCONNECT);
r = r && disconnect_statement_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_DISCONNECT_STATEMENT, r);
return r;
}

// server_ref | variable_ref | CURRENT | ALL (SQL)?
private static boolean disconnect_statement_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The server reference is tried first. Any input it accepts is never parsed as a variable
// reference, so swapping these two alternatives changes the tree.
r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT);
if (!r) r = disconnect_statement_1_3(b, l + 1);
// A null type only groups the alternatives: on failure the marker rolls back everything consumed,
// and no node is added.
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// ALL (SQL)?
private static boolean disconnect_statement_1_3(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1_3")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
r = r && disconnect_statement_1_3_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (SQL)?
private static boolean disconnect_statement_1_3_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1_3_1")) return false;
// SQL is optional, so its result is ignored and this always succeeds, even with no tokens left.
Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
return true;
}

// eq_op?
static boolean eq_opt(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "eq_opt")) return false;
// Always true; a missing "=" is accepted.
Db2DmlParsing.eq_op(b, l + 1);
return true;
}

// FOR EXCEPTION in_table_use_clause (COMMA in_table_use_clause)*
static boolean exception_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "exception_clause")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_FOR)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
// The pin argument 1 commits after FOR. A FOR without EXCEPTION is then handled as an error inside
// this clause instead of a non-match.
r = Db2GeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_FOR, Db2Types.DB2_EXCEPTION});
// Once pinned, a bad or empty in_table_use_clause list still makes the clause succeed, with an
// error.
p = r;
r = r && Db2GeneratedParser.comma_list(b, l + 1, in_table_use_clause_parser_);
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// EXCHANGE DATA BETWEEN TABLE Table AND Table
public static boolean exchange_statement(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "exchange_statement")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_EXCHANGE)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_EXCHANGE_STATEMENT, null);
r = Db2GeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_EXCHANGE, Db2Types.DB2_DATA, Db2Types.DB2_BETWEEN, Db2Types.DB2_TABLE});
// Pinning after the four keywords means that from here on the rule returns true. The
// EXCHANGE_STATEMENT node is kept, and errors are reported rather than the section being rolled
// back.
p = r;
r = r && Db2GeneratedParserUtil.report_error_(b,
Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
// The parse call sits before "&& r", so AND is still consumed and checked after the first table
// reference fails. This keeps the parser recovering inside the statement. Writing "r && ..."
// instead would skip the rest after the first error.
r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AND))&&r;
// The second table is parsed whenever the prefix was pinned, even if AND or the first table
// failed. Only r records whether the whole rule matched.
r = p && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)&&r;
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
// Returning r || p reports success once the keywords matched. The caller then does not try other
// statements on text that already starts with EXCHANGE DATA BETWEEN TABLE.
return r || p;
}

// FOR (variable_ref | number) ROWS
static boolean execute_for_rows_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_for_rows_clause")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_FOR)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
p = r;
// A FOR without a variable or number still goes on to look for ROWS, so recovery continues up to
// the end of the clause.
r = r && Db2GeneratedParserUtil.report_error_(b, execute_for_rows_clause_1(b, l+1));
r = p && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROWS)&&r;
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// variable_ref | number
private static boolean execute_for_rows_clause_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_for_rows_clause_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
// A number is tried only when no variable reference matched.
if (!r) r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (<<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref))? (execute_using_clause)? ((<<isLuw>> | <<isZos>>) execute_for_rows_clause)?
static boolean execute_prepared_tail(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// Every part of the tail is optional and returns true, so this never fails. A bare statement_ref
// is a complete EXECUTE.
r = execute_prepared_tail_0(b, l + 1);
r = r && execute_prepared_tail_1(b, l + 1);
r = r && execute_prepared_tail_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (<<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref))?
private static boolean execute_prepared_tail_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0")) return false;
// The result is ignored on purpose. A failed INTO part rolls back in its own section, and the tail
// goes on.
execute_prepared_tail_0_0(b, l + 1);
return true;
}

// <<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref)
private static boolean execute_prepared_tail_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// INTO is accepted only when isLuw holds. In any other case this whole optional part is skipped.
r = Db2GeneratedParser.isLuw(b, l + 1);
r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
r = r && execute_prepared_tail_0_0_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref
private static boolean execute_prepared_tail_0_0_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0_2")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The assignment target list is tried before the DESCRIPTOR form. The DESCRIPTOR form is parsed
// only if no target list matched.
r = Db2GeneratedParser.comma_list(b, l + 1, assignment_target_parser_);
if (!r) r = execute_prepared_tail_0_0_2_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// DESCRIPTOR descriptor_ref
private static boolean execute_prepared_tail_0_0_2_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0_2_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DESCRIPTOR);
r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (execute_using_clause)?
private static boolean execute_prepared_tail_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_1")) return false;
execute_using_clause(b, l + 1);
return true;
}

// ((<<isLuw>> | <<isZos>>) execute_for_rows_clause)?
private static boolean execute_prepared_tail_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2")) return false;
execute_prepared_tail_2_0(b, l + 1);
return true;
}

// (<<isLuw>> | <<isZos>>) execute_for_rows_clause
private static boolean execute_prepared_tail_2_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// FOR ... ROWS is allowed only when isLuw or isZos holds; with any other result the clause is
// skipped.
r = execute_prepared_tail_2_0_0(b, l + 1);
r = r && execute_for_rows_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// LUW | ZOS
private static boolean execute_prepared_tail_2_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2_0_0")) return false;
boolean r;
r = Db2GeneratedParser.isLuw(b, l + 1);
if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
return r;
}

// EXECUTE execute_statement_tail
public static boolean execute_statement(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_EXECUTE)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_EXECUTE_STATEMENT, null);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXECUTE);
// After EXECUTE, a failing tail still yields an EXECUTE_STATEMENT node rather than a rollback.
p = r;
r = r && execute_statement_tail(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// IMMEDIATE value_expression <<injectSql>> | statement_ref execute_prepared_tail
static boolean execute_statement_tail(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The IMMEDIATE form is tried first. The statement_ref form is parsed from the same position after
// that section rolls back.
r = execute_statement_tail_0(b, l + 1);
if (!r) r = execute_statement_tail_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// IMMEDIATE value_expression <<injectSql>>
private static boolean execute_statement_tail_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_IMMEDIATE);
r = r && Db2ExpressionParsing.value_expression(b, l + 1);
// SQL injection into the expression runs only after the expression parsed.
r = r && Db2GeneratedParserUtil.injectSql(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// statement_ref execute_prepared_tail
private static boolean execute_statement_tail_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
r = r && execute_prepared_tail(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (LUW) execute_using_clause_luw | (IS) execute_using_clause_is | (ZOS) execute_using_clause_zos
static boolean execute_using_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The dialect gates are tried in order LUW, IS, ZOS. The first one whose predicate holds and whose
// clause parses wins, and a failing branch rolls back.
r = execute_using_clause_0(b, l + 1);
if (!r) r = execute_using_clause_1(b, l + 1);
if (!r) r = execute_using_clause_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (LUW) execute_using_clause_luw
private static boolean execute_using_clause_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isLuw(b, l + 1);
r = r && execute_using_clause_luw(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (IS) execute_using_clause_is
private static boolean execute_using_clause_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isIs(b, l + 1);
r = r && execute_using_clause_is(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (ZOS) execute_using_clause_zos
private static boolean execute_using_clause_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_2")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isZos(b, l + 1);
r = r && execute_using_clause_zos(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (sql_descriptor_clause | Var (COMMA Var)*) | (INTO sql_descriptor_clause)? USING sql_descriptor_clause
static boolean execute_using_clause_is(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is")) return false;
// Fails fast unless the next token is INTO or USING.
if (!Db2GeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{Db2Types.DB2_INTO, Db2Types.DB2_USING})) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// This branch already covers "USING sql_descriptor_clause". The second branch is reached only for
// the INTO-prefixed form, or when this one fails.
r = execute_using_clause_is_0(b, l + 1);
if (!r) r = execute_using_clause_is_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (sql_descriptor_clause | Var (COMMA Var)*)
private static boolean execute_using_clause_is_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && execute_using_clause_is_0_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// sql_descriptor_clause | Var (COMMA Var)*
private static boolean execute_using_clause_is_0_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_0_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The descriptor clause is tried before the variable list.
r = sql_descriptor_clause(b, l + 1);
if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (INTO sql_descriptor_clause)? USING sql_descriptor_clause
private static boolean execute_using_clause_is_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = execute_using_clause_is_1_0(b, l + 1);
r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && sql_descriptor_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (INTO sql_descriptor_clause)?
private static boolean execute_using_clause_is_1_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1_0")) return false;
// INTO is optional, so a missing or broken INTO part is rolled back and this still succeeds.
execute_using_clause_is_1_0_0(b, l + 1);
return true;
}

// INTO sql_descriptor_clause
private static boolean execute_using_clause_is_1_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1_0_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
r = r && sql_descriptor_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (execute_using_clause_luw_1_0 | Value (COMMA Value)*)
static boolean execute_using_clause_luw(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_luw")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_USING)) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && execute_using_clause_luw_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// execute_using_clause_luw_1_0 | Value (COMMA Value)*
private static boolean execute_using_clause_luw_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_luw_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The first alternative is tried before the plain value list, which is parsed with the shared
// value_expression parser.
r = execute_using_clause_luw_1_0(b, l + 1);
if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

  /**
   * This adapter lets comma_list call the private element rule. Each element is parsed one level
   * deeper.
   */
  static final Parser execute_using_clause_zos_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return execute_using_clause_zos_1_1_0(builder_, level_ + 1);
    }
  };

  /**
   * Accepts DESCRIPTOR followed by a descriptor name. If either part is missing, the section rolls
   * back.
   */
  private static boolean execute_using_clause_luw_1_0(PsiBuilder builder_, int level_) {
    // Every rule starts with this guard. When nesting is too deep, the rule fails before consuming
    // anything.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_luw_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean execute_using_clause_zos(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos")) return false;
    // This is a fast fail on the leading USING, before any marker is opened.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_USING)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_USING);
    result_ = result_ && execute_using_clause_zos_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A single DESCRIPTOR operand is tried before the comma list, so a leading DESCRIPTOR keyword
    // is never read as an expression.
    boolean result_ = execute_using_clause_zos_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParser.comma_list(builder_, level_ + 1, execute_using_clause_zos_1_1_0_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // An expression is tried first. A variable reference is the fallback only when no expression
    // parses at this point.
    boolean result_ = Db2ExpressionParsing.root_expr(builder_, level_ + 1, 18);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean explain_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_EXPLAIN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The marker becomes a DB2_EXPLAIN_STATEMENT node when the rule succeeds or is pinned.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_EXPLAIN_STATEMENT, null);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_EXPLAIN);
    result_ = result_ && explain_statement_1(builder_, level_ + 1);
    // The statement commits here: EXPLAIN followed by PLAN [SELECTION] or ALL. Input that fails
    // before this point leaves no node and returns false.
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_2(builder_, level_ + 1));
    // Each call comes before "&& result_", so the later clauses are still parsed and checked after
    // an earlier one fails. Moving result_ to the front would skip them.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_4(builder_, level_ + 1)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_5(builder_, level_ + 1)) && result_;
    // This FOR is reached only after the optional clauses have run. A FOR that is not followed by
    // SNAPSHOT was already rolled back by explain_statement_2_0, so it is still here to be
    // consumed.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR)) && result_;
    result_ = pinned_ && explain_statement_7(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once EXPLAIN and PLAN or ALL have matched, this returns true even when later parts failed.
    // The errors are reported inside a DB2_EXPLAIN_STATEMENT node, and the caller does not try
    // other statement rules.
    return result_ || pinned_;
  }

  private static boolean explain_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = explain_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ALL);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PLAN);
    result_ = result_ && explain_statement_1_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_1_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1_0_1")) return false;
    // SELECTION is optional after PLAN. The result is ignored, so this step always succeeds.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_SELECTION);
    return true;
  }

  private static boolean explain_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2")) return false;
    // The snapshot clause is optional. Its result is dropped, so an absent clause consumes nothing
    // and the statement continues.
    explain_statement_2_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // FOR and WITH are only kept when SNAPSHOT follows. Otherwise the section rolls back, so
    // "EXPLAIN PLAN FOR SELECT ..." keeps its FOR for the statement target.
    boolean result_ = explain_statement_2_0_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, DB2_SNAPSHOT);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_2_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2_0_0")) return false;
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_WITH);
    return result_;
  }

  private static boolean explain_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_3")) return false;
    // WITH REOPT ONCE is optional and always reported as success. Input is consumed only when the
    // tokens match.
    Db2GeneratedParserUtil.parseTokens(builder_, _NONE_, DB2_WITH, DB2_REOPT, DB2_ONCE);
    return true;
  }

  private static boolean explain_statement_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_4")) return false;
    explain_statement_4_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_4_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_4_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // SET QUERYNO = number must be complete, or the section rolls back. It is fixed to come before
    // SET QUERYTAG, so the reverse order is not accepted.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_QUERYNO);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_5(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_5")) return false;
    explain_statement_5_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_5_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_5_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // SET QUERYTAG must be followed by = and a string literal. A partial match is rolled back and
    // the clause counts as absent.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_QUERYTAG);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_7(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_7")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // An explainable statement is tried before XQUERY, which needs a string literal after the
    // keyword.
    boolean result_ = explainable_sql_statement(builder_, level_ + 1);
    if (!result_) result_ = explain_statement_7_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_7_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_7_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_XQUERY);
    result_ = result_ && Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean explainable_sql_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The alternatives are ordered and the first one that parses wins. Reordering can change which
    // rule claims a statement that starts the same way as another.
    boolean result_ = Db2PlParsing.call_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.common_sql_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2PlParsing.return_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.delete_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.insert_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.merge_statement(builder_, level_ + 1);
    if (!result_) result_ = refresh_table_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.select_statement(builder_, level_ + 1);
    // This branch accepts a SET statement only when it starts with SET INTEGRITY. Other SET forms
    // fail here and fall through to the later alternatives.
    if (!result_) result_ = explainable_sql_statement_8(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.update_statement(builder_, level_ + 1);
    if (!result_) result_ = values_into_statement(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explainable_sql_statement_8(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = explainable_sql_statement_8_0(builder_, level_ + 1);
    result_ = result_ && set_statement(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explainable_sql_statement_8_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8_0")) return false;
    boolean result_ = false;
    // This section is opened with its own modifier and is never pinned. The branch only requires
    // it to succeed before set_statement is tried.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 8);
    result_ = explainable_sql_statement_8_0_0(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean explainable_sql_statement_8_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8_0_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_INTEGRITY);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean fetch_descriptor_clause_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is")) return false;
    // This is a fast fail before any marker is opened. Only DESCRIPTOR or SQL can start either
    // branch.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, "", DB2_DESCRIPTOR, DB2_SQL)) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The SQL DESCRIPTOR form is tried first. The plain DESCRIPTOR form needs no SQL keyword in
    // front.
    result_ = fetch_descriptor_clause_is_0(builder_, level_ + 1);
    if (!result_) result_ = fetch_descriptor_clause_is_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean fetch_descriptor_clause_is_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Once SQL has matched, a missing DESCRIPTOR is reported rather than failing the branch. The
    // branch then pins, and the descriptor reference is still attempted.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, DB2_SQL, DB2_DESCRIPTOR);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, fetch_descriptor_clause_is_0_2(builder_, level_ + 1));
    // The descriptor name is parsed even if the optional scope part failed. A missing name becomes
    // a reported error inside the pinned branch.
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_descriptor_clause_is_0_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0_2")) return false;
    fetch_descriptor_clause_is_0_2_0(builder_, level_ + 1);
    return true;
  }

  private static boolean fetch_descriptor_clause_is_0_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0_2_0")) return false;
    // The scope is optional. LOCAL is tried first, then GLOBAL, and neither is required before the
    // descriptor name.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_LOCAL);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_GLOBAL);
    return result_;
  }

  private static boolean fetch_descriptor_clause_is_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    // Pinning on DESCRIPTOR means a missing descriptor name is reported while the clause still
    // counts as parsed.
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean fetch_orientation_absolute(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_absolute")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_ABSOLUTE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned on ABSOLUTE: a missing position is reported as an error and the rule still returns
    // true.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ABSOLUTE);
    pinned_ = result_;
    result_ = result_ && fetch_orientation_absolute_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_orientation_absolute_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_absolute_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A variable reference is tried before a numeric literal as the absolute position.
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean fetch_orientation_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_is")) return false;
    // Each alternative is a single keyword, tried in order. RELATIVE is last because it needs a
    // position after it. ABSOLUTE is handled by its own rule.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_BEFORE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_AFTER);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_NEXT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PRIOR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_FIRST);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_LAST);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_CURRENT);
    if (!result_) result_ = fetch_orientation_relative(builder_, level_ + 1);
    return result_;
  }

  static boolean fetch_orientation_relative(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_relative")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_RELATIVE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned on RELATIVE: a missing offset is reported as an error and the rule still returns
    // true.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_RELATIVE);
    pinned_ = result_;
    result_ = result_ && fetch_orientation_relative_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_orientation_relative_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_relative_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A variable reference is tried before a numeric literal as the relative offset.
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // DB2_BEFORE | DB2_AFTER | DB2_NEXT DB2_ROWSET? | DB2_PRIOR DB2_ROWSET? | DB2_FIRST DB2_ROWSET?
  //   | DB2_LAST DB2_ROWSET? | DB2_CURRENT (DB2_CONTINUE | DB2_ROWSET)?
  //   | fetch_orientation_relative | fetch_orientation_absolute
  //   | DB2_ROWSET DB2_STARTING DB2_AT (fetch_orientation_relative | fetch_orientation_absolute)
  static boolean fetch_orientation_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Ordered choice: the first alternative that matches wins, and later ones are never tried for
    // a longer match. Each failed alternative is rolled back by its own section, so the next one
    // starts at the same token.
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    if (!r) r = fetch_orientation_zos_2(b, l + 1);
    if (!r) r = fetch_orientation_zos_3(b, l + 1);
    if (!r) r = fetch_orientation_zos_4(b, l + 1);
    if (!r) r = fetch_orientation_zos_5(b, l + 1);
    if (!r) r = fetch_orientation_zos_6(b, l + 1);
    if (!r) r = fetch_orientation_relative(b, l + 1);
    if (!r) r = fetch_orientation_absolute(b, l + 1);
    // The ROWSET STARTING AT form is tried last. None of the keyword alternatives above begins
    // with ROWSET, because ROWSET only ever follows NEXT, PRIOR, FIRST, LAST or CURRENT.
    if (!r) r = fetch_orientation_zos_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NEXT DB2_ROWSET?
  private static boolean fetch_orientation_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_NEXT);
    r = r && fetch_orientation_zos_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_2_1")) return false;
    // The optional ROWSET keyword: a missing token is still a success, so "NEXT" alone parses like
    // "NEXT ROWSET".
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_PRIOR DB2_ROWSET?
  private static boolean fetch_orientation_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_PRIOR);
    r = r && fetch_orientation_zos_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_3_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_FIRST DB2_ROWSET?
  private static boolean fetch_orientation_zos_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FIRST);
    r = r && fetch_orientation_zos_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_4_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_LAST DB2_ROWSET?
  private static boolean fetch_orientation_zos_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LAST);
    r = r && fetch_orientation_zos_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_5_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_CURRENT fetch_orientation_zos_6_1?
  private static boolean fetch_orientation_zos_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && fetch_orientation_zos_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_orientation_zos_6_1_0?
  private static boolean fetch_orientation_zos_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6_1")) return false;
    // CONTINUE and ROWSET are both optional after CURRENT, so this returns true even when neither
    // is present.
    fetch_orientation_zos_6_1_0(b, l + 1);
    return true;
  }

  // DB2_CONTINUE | DB2_ROWSET
  private static boolean fetch_orientation_zos_6_1_0(PsiBuilder b, int l) {
    // No section is needed here: a failed consumeToken consumes nothing, so there is nothing to
    // roll back.
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_ROWSET);
    return r;
  }

  // ROWSET STARTING AT (fetch_orientation_relative | fetch_orientation_absolute)
  private static boolean fetch_orientation_zos_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means a partial "ROWSET STARTING" with no AT fails the whole alternative, and the
    // section rolls it back.
    r = consumeTokens(b, 0, DB2_ROWSET, DB2_STARTING, DB2_AT);
    r = r && fetch_orientation_zos_9_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_orientation_relative | fetch_orientation_absolute
  private static boolean fetch_orientation_zos_9_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_9_3")) return false;
    boolean r;
    r = fetch_orientation_relative(b, l + 1);
    if (!r) r = fetch_orientation_absolute(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DB2_FETCH fetch_statement_tail
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    // Cheap look-ahead: when the next token is not FETCH, this returns before a marker is created.
    if (!nextTokenIs(b, DB2_FETCH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_FETCH_STATEMENT, null);
    r = consumeToken(b, DB2_FETCH);
    // Once FETCH is consumed the statement is pinned. A bad or missing tail is reported as an
    // error, but the FETCH_STATEMENT node is kept and true is returned.
    p = r; // pin = 1
    r = r && fetch_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // /*luw*/ 'FROM'? SQL_CURSOR_REFERENCE (select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference)
  //   | /*is*/ fetch_statement_tail_is
  //   | /*zos*/ fetch_statement_tail_zos
  static boolean fetch_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The three tails are gated by dialect predicates, so at most the branch for the active DB2
    // flavour (LUW, IBM i, z/OS) can match. The order of the checks does not change the result.
    r = fetch_statement_tail_0(b, l + 1);
    if (!r) r = fetch_statement_tail_1(b, l + 1);
    if (!r) r = fetch_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*luw*/ 'FROM'? SQL_CURSOR_REFERENCE (select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference)
  private static boolean fetch_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // If the dialect is not LUW, r is false and no tokens are touched, so the next alternative
    // starts cleanly.
    r = isLuw(b, l + 1);
    r = r && fetch_statement_tail_0_1(b, l + 1);
    // The LUW form accepts FROM as optional, so "FETCH c1 INTO :x" and "FETCH FROM c1 INTO :x" are
    // both valid.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && fetch_statement_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference
  private static boolean fetch_statement_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = select_into_clause(b, l + 1);
    if (!r) r = fetch_statement_tail_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'USING' DB2_DESCRIPTOR descriptor_reference
  private static boolean fetch_statement_tail_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // USING and DESCRIPTOR must appear together. With pin 0, a lone USING fails this alternative,
    // and the section rolls it back.
    r = consumeTokens(b, 0, DB2_USING, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*is*/ fetch_statement_tail_is
  private static boolean fetch_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = isIs(b, l + 1);
    r = r && fetch_statement_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*zos*/ fetch_statement_tail_zos
  private static boolean fetch_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = isZos(b, l + 1);
    r = r && fetch_statement_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // fetch_orientation_is? 'FROM'? SQL_CURSOR_REFERENCE (single_fetch_clause_is | multi_row_fetch_clause_is)
  static boolean fetch_statement_tail_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = fetch_statement_tail_is_0(b, l + 1);
    r = r && fetch_statement_tail_is_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // Pinned on the cursor reference. After orientation, FROM and cursor have parsed, a missing or
    // bad fetch clause is reported, but the rule still returns true.
    p = r;
    r = r && fetch_statement_tail_is_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p: true either on a full match or when the cursor reference was reached and pinned.
    return r || p;
  }

  // /*is*/ fetch_orientation_is?
  private static boolean fetch_statement_tail_is_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_0")) return false;
    fetch_orientation_is(b, l + 1);
    return true;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_is_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // /*is*/ single_fetch_clause_is /*is*/ | multi_row_fetch_clause_is
  private static boolean fetch_statement_tail_is_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_3")) return false;
    boolean r;
    r = single_fetch_clause_is(b, l + 1);
    if (!r) r = multi_row_fetch_clause_is(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // /*zos*/ (DB2_INSENSITIVE | DB2_SENSITIVE)? /*zos*/ (DB2_WITH DB2_CONTINUE)? /*zos*/ fetch_orientation_zos? /*zos*/ 'FROM'? SQL_CURSOR_REFERENCE (single_fetch_clause_zos | multi_row_fetch_clause_zos)
  static boolean fetch_statement_tail_zos(PsiBuilder b, int l) {
    // Unlike the IS tail, this rule has no pin. If the final fetch clause fails, every optional
    // prefix consumed here is rolled back and the rule fails.
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The optional prefixes must keep this order: sensitivity, WITH CONTINUE, orientation, then
    // FROM. Reordering them would change which inputs are accepted.
    r = fetch_statement_tail_zos_0(b, l + 1);
    r = r && fetch_statement_tail_zos_1(b, l + 1);
    r = r && fetch_statement_tail_zos_2(b, l + 1);
    r = r && fetch_statement_tail_zos_3(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && fetch_statement_tail_zos_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*zos*/ (DB2_INSENSITIVE | DB2_SENSITIVE)?
  private static boolean fetch_statement_tail_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_0")) return false;
    fetch_statement_tail_zos_0_0(b, l + 1);
    return true;
  }

  // DB2_INSENSITIVE | DB2_SENSITIVE
  private static boolean fetch_statement_tail_zos_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_INSENSITIVE);
    if (!r) r = consumeToken(b, DB2_SENSITIVE);
    return r;
  }

  // /*zos*/ (DB2_WITH DB2_CONTINUE)?
  private static boolean fetch_statement_tail_zos_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_1")) return false;
    // The result is ignored, so "WITH CONTINUE" is optional. This step only consumes tokens when
    // the pair is present.
    parseTokens(b, 0, DB2_WITH, DB2_CONTINUE);
    return true;
  }

  // /*zos*/ fetch_orientation_zos?
  private static boolean fetch_statement_tail_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_2")) return false;
    // Orientation is optional. When nothing matches, fetch_orientation_zos has already rolled back
    // its own section, and parsing continues at FROM or the cursor.
    fetch_orientation_zos(b, l + 1);
    return true;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_3")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // /*zos*/ single_fetch_clause_zos /*zos*/ | multi_row_fetch_clause_zos
  private static boolean fetch_statement_tail_zos_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_5")) return false;
    boolean r;
    r = single_fetch_clause_zos(b, l + 1);
    if (!r) r = multi_row_fetch_clause_zos(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DB2_FLUSH flush_statement_tail
  public static boolean flush_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    if (!nextTokenIs(b, DB2_FLUSH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_FLUSH_STATEMENT, null);
    r = consumeToken(b, DB2_FLUSH);
    // Pinned on FLUSH, as with FETCH: a bad tail still yields a FLUSH_STATEMENT node with an error
    // inside it.
    p = r; // pin = 1
    r = r && flush_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DB2_BUFFERPOOL | DB2_BUFFERPOOLS) DB2_ALL
  //   | DB2_EVENT DB2_MONITOR event_monitor_reference DB2_BUFFER?
  //   | DB2_FEDERATED DB2_CACHE flush_statement_tail_2_2
  //   | flush_statement_tail_3
  //   | flush_statement_tail_4
  static boolean flush_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The first alternative that gets pinned ends the choice. For example, "FLUSH BUFFERPOOL" with
    // no ALL is reported here as an error, and the later alternatives are never tried.
    r = flush_statement_tail_0(b, l + 1);
    if (!r) r = flush_statement_tail_1(b, l + 1);
    if (!r) r = flush_statement_tail_2(b, l + 1);
    if (!r) r = flush_statement_tail_3(b, l + 1);
    if (!r) r = flush_statement_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_BUFFERPOOL | DB2_BUFFERPOOLS) DB2_ALL
  private static boolean flush_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = flush_statement_tail_0_0(b, l + 1);
    // Pinning after either keyword means a missing ALL is reported, not backtracked.
    p = r; // pin = 1
    r = r && consumeToken(b, DB2_ALL);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_BUFFERPOOL | DB2_BUFFERPOOLS
  private static boolean flush_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_BUFFERPOOL);
    if (!r) r = consumeToken(b, DB2_BUFFERPOOLS);
    return r;
  }

  // DB2_EVENT DB2_MONITOR event_monitor_reference DB2_BUFFER?
  private static boolean flush_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // After FLUSH, the pin value 1 lets a partial "EVENT" with no MONITOR be reported as an error
    // rather than silently failing.
    r = consumeTokens(b, 1, DB2_EVENT, DB2_MONITOR);
    p = r; // pin = 1
    // report_error_ records a missing or bad monitor reference but lets parsing continue, so the
    // optional BUFFER is still consumed.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE));
    // The BUFFER step runs whenever the rule is pinned, even after a failed reference, because r
    // is placed last in the conjunction.
    r = p && flush_statement_tail_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'BUFFER'?
  private static boolean flush_statement_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_1_3")) return false;
    consumeToken(b, DB2_BUFFER);
    return true;
  }

  // DB2_FEDERATED DB2_CACHE flush_statement_tail_2_2
  private static boolean flush_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, DB2_FEDERATED, DB2_CACHE);
    // Pinned once FEDERATED CACHE is consumed, so a bad remainder is reported inside this
    // alternative, and flush_statement_tail_3 and _4 are not tried.
    p = r; // pin = 1
    r = r && flush_statement_tail_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // (DB2_FOR (ALL | SERVER server_reference | table_ref))?
  private static boolean flush_statement_tail_2_2(PsiBuilder builder, int level) {
    // Optional wrapper. It always reports success, even when the FOR clause is absent, so the
    // caller never fails on it. The recursion guard is the only way it returns false.
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2")) return false;
    flush_statement_tail_2_2_0(builder, level + 1);
    return true;
  }

  // DB2_FOR (ALL | SERVER server_reference | table_ref)
  private static boolean flush_statement_tail_2_2_0(PsiBuilder builder, int level) {
    // FOR is the pin. Once FOR is consumed this section returns true even if no target follows,
    // and an error is left in the tree instead of rolling back.
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, DB2_FOR);
    pinned = result;
    result = result && flush_statement_tail_2_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ALL | SERVER server_reference | table_ref
  private static boolean flush_statement_tail_2_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0_1")) return false;
    boolean result;
    // A plain section, so a failure of all three alternatives rolls back any partial input before
    // returning false.
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first match wins, so the keywords ALL and SERVER are
    // checked before a table reference is attempted.
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = flush_statement_tail_2_2_0_1_1(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SERVER server_reference
  private static boolean flush_statement_tail_2_2_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0_1_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // SERVER pins this branch. A missing server reference becomes an error here rather than
    // letting the table_ref alternative try the SERVER token.
    result = consumeToken(builder, DB2_SERVER);
    pinned = result;
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // OPTIMIZATION PROFILE CACHE (ALL | optimization_profile_name)?
  private static boolean flush_statement_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_3")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // With pin 1, only OPTIMIZATION must match to commit. A missing PROFILE or CACHE is reported
    // as an error while parsing continues.
    result = consumeTokens(builder, 1, DB2_OPTIMIZATION, DB2_PROFILE, DB2_CACHE);
    pinned = result;
    result = result && flush_statement_tail_3_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (ALL | optimization_profile_name)?
  private static boolean flush_statement_tail_3_3(PsiBuilder builder, int level) {
    // The trailing ALL or profile name may be absent; this always succeeds past the guard.
    if (!recursion_guard_(builder, level, "flush_statement_tail_3_3")) return false;
    flush_statement_tail_3_3_0(builder, level + 1);
    return true;
  }

  // ALL | optimization_profile_name
  private static boolean flush_statement_tail_3_3_0(PsiBuilder builder, int level) {
    // No marker is needed because each alternative either consumes input or leaves the builder
    // untouched.
    if (!recursion_guard_(builder, level, "flush_statement_tail_3_3_0")) return false;
    boolean result;
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = Db2Ddl2Parsing.optimization_profile_name(builder, level + 1);
    return result;
  }

  // PACKAGE CACHE DYNAMIC (DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION)?
  private static boolean flush_statement_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on PACKAGE alone, so PACKAGE followed by anything else is still claimed by this tail
    // with errors.
    result = consumeTokens(builder, 1, DB2_PACKAGE, DB2_CACHE, DB2_DYNAMIC);
    pinned = result;
    result = result && flush_statement_tail_4_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION)?
  private static boolean flush_statement_tail_4_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4_3")) return false;
    flush_statement_tail_4_3_0(builder, level + 1);
    return true;
  }

  // DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION
  private static boolean flush_statement_tail_4_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4_3_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The FOR EXECUTABLE ID clause commits after FOR.
    result = consumeTokens(builder, 1, DB2_FOR, DB2_EXECUTABLE, DB2_ID);
    pinned = result;
    // report_error_ always returns true, so a missing string only records an error and leaves
    // result true. The USING tokens are still tried.
    result = result && report_error_(builder, parseString(builder, level + 1));
    // Pin -1 makes every missing token of USING HARD INVALIDATION report its own error. The pinned
    // && ... && result form keeps parsing after a failure while preserving it.
    result = pinned && report_error_(builder, consumeTokens(builder, -1, DB2_USING, DB2_HARD, DB2_INVALIDATION)) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // FREE LOCATOR variable_ref (COMMA variable_ref)*
  public static boolean free_locator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "free_locator_statement")) return false;
    // Cheap rejection: without FREE no marker is opened and nothing is consumed.
    if (!nextTokenIs(builder, DB2_FREE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_FREE_LOCATOR_STATEMENT, null);
    // Pinned after FREE, so FREE without LOCATOR or variables still yields a FREE LOCATOR
    // statement node with errors.
    result = consumeTokens(builder, 1, DB2_FREE, DB2_LOCATOR);
    pinned = result;
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, Db2OtherParsing.variable_ref_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // GET (SQL)? DESCRIPTOR (LOCAL | GLOBAL)? string get_descriptor_tail
  public static boolean get_descriptor_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement")) return false;
    if (!nextTokenIs(builder, DB2_GET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_GET_DESCRIPTOR_STATEMENT, null);
    result = consumeToken(builder, DB2_GET);
    // The optional SQL always succeeds, so the statement is effectively pinned right after GET.
    // GET DIAGNOSTICS, by contrast, pins only after both tokens.
    result = result && get_descriptor_statement_1(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, consumeToken(builder, DB2_DESCRIPTOR));
    // After the pin each element is still attempted when an earlier one failed. Errors are
    // recorded and result stays false.
    result = pinned && report_error_(builder, get_descriptor_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, parseString(builder, level + 1)) && result;
    result = pinned && get_descriptor_tail(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQL)?
  private static boolean get_descriptor_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_1")) return false;
    consumeToken(builder, DB2_SQL);
    return true;
  }

  // (LOCAL | GLOBAL)?
  private static boolean get_descriptor_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_3")) return false;
    get_descriptor_statement_3_0(builder, level + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean get_descriptor_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_3_0")) return false;
    boolean result;
    result = consumeToken(builder, DB2_LOCAL);
    if (!result) result = consumeToken(builder, DB2_GLOBAL);
    return result;
  }

  /* ********************************************************** */
  // VALUE (number | variable_ref) variable_ref OP_EQ descriptor_item_info_kind (COMMA variable_ref OP_EQ descriptor_item_info_kind)*
  // | variable_ref OP_EQ descriptor_header_info_kind (COMMA variable_ref OP_EQ descriptor_header_info_kind)*
  static boolean get_descriptor_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail")) return false;
    // The item form, starting with VALUE, is tried first. Its own section rolls back on failure,
    // so the header form starts again at the same token.
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = get_descriptor_tail_0(builder, level + 1);
    if (!result) {
      // Header form: one or more comma-separated variable = header-kind assignments.
      result = Db2GeneratedParser.comma_list(builder, level + 1, get_descriptor_tail_1_0_parser_);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VALUE (number | variable_ref) variable_ref OP_EQ descriptor_item_info_kind (COMMA variable_ref OP_EQ descriptor_item_info_kind)*
  private static boolean get_descriptor_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_VALUE);
    // Item number or variable, then at least one variable = item-kind assignment; there is no pin,
    // so any gap fails the whole alternative.
    result = result && get_descriptor_tail_0_1(builder, level + 1);
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, get_descriptor_tail_0_2_0_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // number | variable_ref
  private static boolean get_descriptor_tail_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // A number is tried before a variable reference; the first match wins.
    result = parseNumber(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser get_descriptor_tail_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return get_descriptor_tail_0_2_0(builder, level + 1);
    }
  };

  // variable_ref OP_EQ descriptor_item_info_kind
  private static boolean get_descriptor_tail_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, DB2_OP_EQ);
    result = result && descriptor_item_info_kind(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser get_descriptor_tail_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return get_descriptor_tail_1_0(builder, level + 1);
    }
  };

  // variable_ref OP_EQ descriptor_header_info_kind
  private static boolean get_descriptor_tail_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, DB2_OP_EQ);
    result = result && descriptor_header_info_kind(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GET DIAGNOSTICS (condition_information | statement_information)
  public static boolean get_diagnostics_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_diagnostics_statement")) return false;
    if (!nextTokenIs(builder, DB2_GET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_GET_DIAGNOSTICS_STATEMENT, null);
    // Pin 2 commits only once both GET and DIAGNOSTICS are present. GET alone fails here without
    // an error.
    result = consumeTokens(builder, 2, DB2_GET, DB2_DIAGNOSTICS);
    pinned = result;
    result = result && get_diagnostics_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // condition_information | statement_information
  private static boolean get_diagnostics_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_diagnostics_statement_2")) return false;
    boolean result;
    // Condition information is tried first; statement information is only attempted when it fails.
    result = condition_information(builder, level + 1);
    if (!result) result = statement_information(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // HOLD LOCATOR variable_ref (COMMA variable_ref)*
  public static boolean hold_locator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hold_locator_statement")) return false;
    // Same shape as FREE LOCATOR, and it reuses its variable parser.
    if (!nextTokenIs(builder, DB2_HOLD)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_HOLD_LOCATOR_STATEMENT, null);
    result = consumeTokens(builder, 1, DB2_HOLD, DB2_LOCATOR);
    pinned = result;
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, Db2OtherParsing.variable_ref_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // IN table_ref USE table_ref
  static boolean in_table_use_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "in_table_use_clause")) return false;
    if (!nextTokenIs(builder, DB2_IN)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on IN. Every later element is attempted and missing ones are reported, so IN with a
    // bad first table still checks USE and the second table.
    result = consumeToken(builder, DB2_IN);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE));
    result = pinned && report_error_(builder, consumeToken(builder, DB2_USE)) && result;
    result = pinned && parseReference(builder, level + 1, SQL_TABLE_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // DB2_INCLUDE (SQLCA | SQLDA | raw_string)
  public static boolean include_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "include_statement")) return false;
    if (!nextTokenIs(builder, DB2_INCLUDE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Not pinned: if no SQLCA, SQLDA or string follows, the section rolls back and INCLUDE is left
    // unconsumed.
    result = consumeToken(builder, DB2_INCLUDE);
    result = result && include_statement_1(builder, level + 1);
    exit_section_(builder, marker, DB2_INCLUDE_STATEMENT, result);
    return result;
  }

  // SQLCA | SQLDA | raw_string
  private static boolean include_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "include_statement_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_SQLCA);
    if (!result) result = consumeToken(builder, DB2_SQLDA);
    if (!result) result = parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALL | integrity_type (COMMA integrity_type)*
  static boolean integrity_options(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "integrity_options")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // ALL is checked first; otherwise a comma-separated list of integrity types must parse.
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = Db2GeneratedParser.comma_list_weak(builder, level + 1, integrity_type_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Element parser handed to the list helper in integrity_options.
   */
  static final Parser integrity_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return integrity_type(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // FOREIGN KEY | CHECK | DB2_MATERIALIZED QUERY | GENERATED COLUMN | STAGING
  static boolean integrity_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "integrity_type")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 0 means the pair is all-or-nothing. FOREIGN without KEY rolls back so the later
    // alternatives can be tried.
    result = parseTokens(builder, 0, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    if (!result) result = parseTokens(builder, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!result) result = parseTokens(builder, 0, DB2_GENERATED, DB2_COLUMN);
    if (!result) result = consumeToken(builder, DB2_STAGING);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (IN SHARE MODE | lock_block_0_1)?
  static boolean lock_block(PsiBuilder builder, int level) {
    // Optional wrapper: an absent lock mode is success.
    if (!recursion_guard_(builder, level, "lock_block")) return false;
    lock_block_0(builder, level + 1);
    return true;
  }

  private static boolean lock_block_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_block_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 2 commits after IN SHARE. A missing MODE is then reported and the other alternative is
    // skipped, while IN alone rolls back to try it.
    result = parseTokens(builder, 2, DB2_IN, DB2_SHARE, DB2_MODE);
    if (!result) result = lock_block_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }


  /**
   * Parses IN EXCLUSIVE MODE with an optional ON SINGLE partition suffix. With pin 2, once IN
   * EXCLUSIVE has matched, a missing MODE is reported as an error but still counts as a match.
   */
  private static boolean lock_block_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_block_0_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, Db2Types.DB2_IN, Db2Types.DB2_EXCLUSIVE, Db2Types.DB2_MODE);
    boolean pinned_ = result_;
    result_ = result_ && lock_block_0_1_3(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the method reports success even if later parts failed. The caller then keeps
    // this partial parse and does not try its other alternatives.
    return result_ || pinned_;
  }

  private static boolean lock_block_0_1_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_block_0_1_3")) return false;
    // The suffix is optional, so its result is ignored and this always succeeds unless the
    // recursion guard trips.
    lock_block_0_1_3_0(builder_, level_ + 1);
    return true;
  }

  private static boolean lock_block_0_1_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_block_0_1_3_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1 means that once ON has been consumed, a missing SINGLE becomes an error inside this
    // clause and does not backtrack.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, Db2Types.DB2_ON, Db2Types.DB2_SINGLE);
    boolean pinned_ = result_;
    result_ = result_ && lock_block_0_1_3_0_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean lock_block_0_1_3_0_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_block_0_1_3_0_2")) return false;
    // Exactly one of the three partition keywords must follow ON SINGLE. The first one that
    // matches wins.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DBPARTITIONNUM);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NODE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_MEMBER);
    return result_;
  }

  // LOCK TABLE schema_table_ref
  // IN SHARE MODE
  // |
  // IN EXCLUSIVE MODE
  public static boolean lock_table_statement(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once nesting gets too deep, which stops runaway recursion.
    // Every callee receives level_ + 1 for this reason.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement")) return false;
    // A cheap lookahead that leaves before a marker is created when the statement cannot start
    // here.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_LOCK)) return false;
    // The marker becomes a DB2_LOCK_TABLE_STATEMENT node. Because of the pin, it is kept even when
    // the statement is incomplete.
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_LOCK_TABLE_STATEMENT, null);
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, Db2Types.DB2_LOCK, Db2Types.DB2_TABLE);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // pinned_ is tested first and the parse call runs before "&& result_". Each later part is
    // therefore still attempted after an earlier one failed, so parsing resumes after an error
    // instead of stopping at it. report_error_ records a failure and lets the chain continue.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_IN)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, lock_table_statement_4(builder_, level_ + 1)) && result_;
    // MODE has no report_error_. If it is missing, exit_section_ reports that error for the pinned
    // section.
    result_ = pinned_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_MODE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SHARE
  // |
  // EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4")) return false;
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SHARE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_EXCLUSIVE);
    return result_;
  }

  // FEDERATED_TOOL | SYSTEM | USER | CURRENT MAINTAINED [TABLE] TYPES [FOR OPTIMIZATION]
  static boolean maintained_table_types_value(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "maintained_table_types_value")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FEDERATED_TOOL);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SYSTEM);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_USER);
    // CURRENT MAINTAINED is the only multi-token form, so it is tried after the single-keyword
    // choices.
    if (!result_) result_ = maintained_table_types_value_3(builder_, level_ + 1);
    // With a null element type, no node is created. A failed attempt rolls back to the marker, so
    // the next alternative starts at the same token.
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CURRENT MAINTAINED [TABLE] TYPES [FOR OPTIMIZATION]
  private static boolean maintained_table_types_value_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "maintained_table_types_value_3")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // Pin 0 means both tokens must match or the whole alternative fails and is rolled back.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 0, Db2Types.DB2_CURRENT, Db2Types.DB2_MAINTAINED);
    result_ = result_ && maintained_table_types_value_3_2(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TYPES);
    result_ = result_ && maintained_table_types_value_3_4(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [TABLE]
  private static boolean maintained_table_types_value_3_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "maintained_table_types_value_3_2")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TABLE);
    return true;
  }

  // [FOR OPTIMIZATION]
  private static boolean maintained_table_types_value_3_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "maintained_table_types_value_3_4")) return false;
    // FOR OPTIMIZATION is optional. A partial match such as FOR without OPTIMIZATION is not kept,
    // and the method succeeds regardless.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_FOR, Db2Types.DB2_OPTIMIZATION);
    return true;
  }

  // FOR { <host variable> | <numeric constant> } ROWS { INTO <host variable> | USING <fetch descriptor clause> INTO <row storage area> }
  static boolean multi_row_fetch_clause_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_is")) return false;
    // Only FOR can start this clause, so other tokens are rejected without creating a marker.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_FOR)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FOR);
    // After FOR, the rest is treated as this clause. Missing parts are reported as errors instead
    // of making the caller look for another parse.
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, multi_row_fetch_clause_is_1(builder_, level_ + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ROWS)) && result_;
    result_ = pinned_ && multi_row_fetch_clause_is_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <host variable> | <numeric constant>
  private static boolean multi_row_fetch_clause_is_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_is_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A variable reference is tried before a numeric constant, so a row count given as a host
    // variable becomes a SQL_VARIABLE_REFERENCE.
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INTO <host variable> | USING <fetch descriptor clause> INTO <row storage area>
  private static boolean multi_row_fetch_clause_is_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_is_3")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = multi_row_fetch_clause_is_3_0(builder_, level_ + 1);
    // INTO and USING begin different alternatives, so at most one of them can match.
    if (!result_) result_ = multi_row_fetch_clause_is_3_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INTO <host variable>
  private static boolean multi_row_fetch_clause_is_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_is_3_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_INTO);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // USING <fetch descriptor clause> INTO <row storage area>
  private static boolean multi_row_fetch_clause_is_3_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_is_3_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_USING);
    // Each step runs only if the previous one succeeded. Any gap rolls back the whole USING ...
    // INTO alternative.
    result_ = result_ && fetch_descriptor_clause_is(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_INTO);
    result_ = result_ && row_storage_area_is(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [FOR (<host-variable> | <n>) ROWS] INTO { <host variable>,<host variable>,... | DESCRIPTOR <host variable descriptor> }
  static boolean multi_row_fetch_clause_zos(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos")) return false;
    // The FOR ... ROWS prefix is optional, so the clause may start with either FOR or INTO.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, "", Db2Types.DB2_FOR, Db2Types.DB2_INTO)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // This always succeeds because the prefix is optional. INTO is what decides whether the clause
    // is present.
    boolean result_ = multi_row_fetch_clause_zos_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_INTO);
    // The pin is taken only after INTO. A clause that stops right after INTO is still accepted,
    // and the missing target is reported as an error.
    boolean pinned_ = result_; // pin = 2
    // Without report_error_, a missing target is reported by exit_section_ for the pinned section.
    result_ = result_ && multi_row_fetch_clause_zos_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [FOR (<host-variable> | <n>) ROWS]
  private static boolean multi_row_fetch_clause_zos_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos_0")) return false;
    multi_row_fetch_clause_zos_0_0(builder_, level_ + 1);
    return true;
  }

  // FOR (<host-variable> | <n>) ROWS
  private static boolean multi_row_fetch_clause_zos_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos_0_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FOR);
    result_ = result_ && multi_row_fetch_clause_zos_0_0_1(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ROWS);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <host-variable> | <n>
  private static boolean multi_row_fetch_clause_zos_0_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos_0_0_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // { <host variable>,<host variable>,... | DESCRIPTOR <host variable descriptor> }
  private static boolean multi_row_fetch_clause_zos_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos_2")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A comma-separated list of variables is tried first. DESCRIPTOR is considered only when no
    // list matches here.
    boolean result_ = Db2GeneratedParser.comma_list(builder_, level_ + 1, variable_ref_parser_);
    if (!result_) result_ = multi_row_fetch_clause_zos_2_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DESCRIPTOR <host variable descriptor>
  private static boolean multi_row_fetch_clause_zos_2_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "multi_row_fetch_clause_zos_2_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DESCRIPTOR);
    // The name after DESCRIPTOR is a descriptor reference, not a variable reference.
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // USER user
  // | SESSION_USER
  // | SYSTEM_USER
  static boolean new_owner(PsiBuilder builder_, int level_) {
    // Covers USER followed by a name, or SESSION_USER or SYSTEM_USER on their own.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "new_owner")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = new_owner_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SESSION_USER);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SYSTEM_USER);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // USER user
  private static boolean new_owner_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "new_owner_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // USER must be followed by a user reference. Otherwise this alternative is rolled back and the
    // single-token forms are tried.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_USER);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (LUW only) NEW password CONFIRM password
  static boolean new_password_clause(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "new_password_clause")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The clause applies only when isLuw succeeds. Otherwise NEW is never consumed and the method
    // returns false.
    boolean result_ = Db2GeneratedParser.isLuw(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NEW);
    // After NEW, the clause is committed. Each missing password or CONFIRM is reported, and
    // parsing still continues to the end of the clause.
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, string_id(builder_, level_ + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CONFIRM)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseString(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // Object designators, tried in order until one matches
  static boolean objects(PsiBuilder builder_, int level_) {
    // The first designator that matches wins, so the order of these calls sets precedence. One
    // marker wraps the whole chain, and if nothing matches, the input is rolled back.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "objects")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2Ddl2Parsing.alias_designator(builder_, level_ + 1);
    if (!result_) result_ = objects_1(builder_, level_ + 1);
    if (!result_) result_ = objects_2(builder_, level_ + 1);
    if (!result_) result_ = objects_3(builder_, level_ + 1);
    if (!result_) result_ = objects_4(builder_, level_ + 1);
    if (!result_) result_ = objects_5(builder_, level_ + 1);
    if (!result_) result_ = Db2Ddl2Parsing.function_designator(builder_, level_ + 1);
    if (!result_) result_ = objects_7(builder_, level_ + 1);
    if (!result_) result_ = objects_8(builder_, level_ + 1);
    if (!result_) result_ = objects_9(builder_, level_ + 1);
    if (!result_) result_ = objects_10(builder_, level_ + 1);
    if (!result_) result_ = objects_11(builder_, level_ + 1);
    if (!result_) result_ = Db2Ddl2Parsing.procedure_designator(builder_, level_ + 1);
    if (!result_) result_ = objects_13(builder_, level_ + 1);
    if (!result_) result_ = objects_14(builder_, level_ + 1);
    if (!result_) result_ = objects_15(builder_, level_ + 1);
    if (!result_) result_ = objects_16(builder_, level_ + 1);
    if (!result_) result_ = objects_17(builder_, level_ + 1);
    if (!result_) result_ = Db2Ddl2Parsing.service_class_designator(builder_, level_ + 1);
    if (!result_) result_ = objects_19(builder_, level_ + 1);
    if (!result_) result_ = objects_20(builder_, level_ + 1);
    if (!result_) result_ = objects_21(builder_, level_ + 1);
    if (!result_) result_ = objects_22(builder_, level_ + 1);
    if (!result_) result_ = objects_23(builder_, level_ + 1);
    if (!result_) result_ = objects_24(builder_, level_ + 1);
    if (!result_) result_ = objects_25(builder_, level_ + 1);
    if (!result_) result_ = objects_26(builder_, level_ + 1);
    if (!result_) result_ = objects_27(builder_, level_ + 1);
    if (!result_) result_ = objects_28(builder_, level_ + 1);
    if (!result_) result_ = objects_29(builder_, level_ + 1);
    if (!result_) result_ = objects_30(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // AUDIT POLICY aud_pol_name
  private static boolean objects_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "objects_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // AUDIT and POLICY must appear together before the policy name. A partial match is not kept.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 0, Db2Types.DB2_AUDIT, Db2Types.DB2_POLICY);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COLUMN column
  private static boolean objects_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "objects_2")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The keyword and the following reference succeed or fail as a unit.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_COLUMN);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CONSTRAINT constraint_
  private static boolean objects_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "objects_3")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CONSTRAINT);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

    private static boolean objects_4(PsiBuilder builder, int level) {
        // recursion_guard_ fails the rule when the nesting level gets too deep. Each nested call
        // passes level + 1 so the guard sees the real depth.
        if (!recursion_guard_(builder, level, "objects_4")) return false;
        // The marker opened here is always closed by exit_section_ with the final result, on both
        // the success and the failure path.
        Marker marker_ = enter_section_(builder);
        // Pin 0 means no pin: DATABASE, PARTITION and GROUP must all match in order, or the
        // section fails and nothing is kept.
        boolean result = consumeTokens(builder, 0, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
        // The reference is parsed only after every keyword has matched; a failed reference fails
        // the whole section.
        result = result && parseReference(builder, level + 1, DB2_DB_PARTITION_GROUP_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_5(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_5")) return false;
        Marker marker_ = enter_section_(builder);
        // Both FUNCTION and MAPPING are required; FUNCTION alone does not match here.
        boolean result = consumeTokens(builder, 0, DB2_FUNCTION, DB2_MAPPING);
        result = result && parseReference(builder, level + 1, DB2_FUNCTION_MAPPING_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_7(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_7")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_HISTOGRAM, DB2_TEMPLATE);
        result = result && parseReference(builder, level + 1, DB2_TEMPLATE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_8(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_8")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_INDEX);
        result = result && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_9(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_9")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_MODULE);
        result = result && parseReference(builder, level + 1, DB2_MODULE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_10(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_10")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_NICKNAME);
        result = result && parseReference(builder, level + 1, DB2_NICKNAME_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_11(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_PACKAGE);
        result = result && parseReference(builder, level + 1, DB2_PACKAGE_REFERENCE);
        // Runs only after the package reference has matched; objects_11_2 always returns true, so
        // this line never changes the result.
        result = result && objects_11_2(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // optional package version
    private static boolean objects_11_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2")) return false;
        // The version part is optional: the result of objects_11_2_0 is ignored and true is
        // returned, so a PACKAGE reference with no version still matches, and a half-matched
        // version does not fail the enclosing PACKAGE rule.
        objects_11_2_0(builder, level + 1);
        return true;
    }

    private static boolean objects_11_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_11_2_0_0(builder, level + 1);
        // A string is required here, so a bare VERSION with no string fails this section while the
        // optional wrapper above still succeeds.
        result = result && parseString(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // optional VERSION keyword
    private static boolean objects_11_2_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2_0_0")) return false;
        // VERSION is optional: the consumeToken result is dropped so the string version alone is
        // accepted, as in both PACKAGE p VERSION 'v1' and PACKAGE p 'v1'.
        consumeToken(builder, DB2_VERSION);
        return true;
    }

    private static boolean objects_13(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_13")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_ROLE);
        result = result && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_14(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_14")) return false;
        Marker marker_ = enter_section_(builder);
        // Schema, role, index, sequence, tablespace, table, trigger and variable use the shared
        // SQL_* reference types. The DB2-only objects use DB2_* reference types.
        boolean result = consumeToken(builder, DB2_SCHEMA);
        result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SECURITY);
        result = result && objects_15_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // objects_15_1_0 | objects_15_1_1
    private static boolean objects_15_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_15_1_0(builder, level + 1);
        // The second alternative is tried only when POLICY did not match; exit_section_ gets the
        // result of each branch, so a failed branch can be undone before the next one is tried.
        if (!result) result = objects_15_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_POLICY);
        result = result && parseReference(builder, level + 1, DB2_SECURITY_POLICY_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_LABEL);
        result = result && objects_15_1_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The COMPONENT form is tried before the plain label reference; when it fails, the
        // reference is parsed from the point just after LABEL.
        boolean result = objects_15_1_1_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, DB2_SECURITY_LABEL_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_COMPONENT);
        result = result && parseReference(builder, level + 1, DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_16(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_16")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SEQUENCE);
        result = result && parseReference(builder, level + 1, SQL_SEQUENCE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SERVER);
        result = result && objects_17_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The OPTION ... FOR form is tried first; when it fails, the text after SERVER is parsed
        // as a plain server reference.
        boolean result = objects_17_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, DB2_SERVER_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        // All four parts are required: OPTION, an option name, FOR, then the remote server. A miss
        // at any step fails the whole branch.
        boolean result = consumeToken(builder, DB2_OPTION);
        result = result && Db2DdlParsing.server_option_name(builder, level + 1);
        result = result && consumeToken(builder, DB2_FOR);
        result = result && Db2PlParsing.remote_server(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_19(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_19")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TABLESPACE);
        result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_20(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_20")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TABLE);
        result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_21(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_21")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_THRESHOLD);
        result = result && parseReference(builder, level + 1, DB2_THRESHOLD_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_22(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_22")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TRIGGER);
        result = result && parseReference(builder, level + 1, SQL_TRIGGER_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_23(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_23")) return false;
        Marker marker_ = enter_section_(builder);
        // TRUSTED CONTEXT must appear as a pair before the context reference.
        boolean result = consumeTokens(builder, 0, DB2_TRUSTED, DB2_CONTEXT);
        result = result && parseReference(builder, level + 1, DB2_CONTEXT_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TYPE);
        result = result && objects_24_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The MAPPING form is tried first, so TYPE MAPPING m yields a type mapping reference; any
        // other text after TYPE is parsed as a type reference.
        boolean result = objects_24_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_MAPPING);
        result = result && parseReference(builder, level + 1, DB2_TYPE_MAPPING_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_25(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_25")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_VARIABLE);
        result = result && parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_26(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_26")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_VIEW);
        // VIEW resolves to the same reference type as TABLE, so view names are looked up as table
        // references.
        result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_WORK);
        result = result && objects_27_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // objects_27_1_0 | objects_27_1_1
    private static boolean objects_27_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_27_1_0(builder, level + 1);
        // Both alternatives end in SET but differ in the second token, ACTION or CLASS, so at most
        // one of them can match.
        if (!result) result = objects_27_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_ACTION, DB2_SET);
        result = result && parseReference(builder, level + 1, DB2_WORK_ACTION_SET_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_CLASS, DB2_SET);
        result = result && parseReference(builder, level + 1, DB2_WORK_CLASS_SET_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }


  private static boolean objects_28(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l and fails when it is too deep. Each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "objects_28")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // If the reference after the keyword fails, exit_section_ rolls the keyword back as well, so
    // the caller can try another object kind.
    boolean r = consumeToken(b, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean objects_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean objects_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_30")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLOW ( NO | READ | WRITE ) ACCESS
  static boolean online_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options")) return false;
    // This cheap lookahead rejects the input before a marker is created, so the common no-match
    // case costs no section.
    if (!nextTokenIs(b, DB2_ALLOW)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ALLOW);
    // ALLOW must be followed by exactly one of NO, READ or WRITE and then ACCESS. Anything else
    // rolls back to before ALLOW.
    r = r && online_options_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO | READ | WRITE
  private static boolean online_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    return r;
  }

  // OPEN cursor_reference [ isLuw '(' value_expression* ')' ] [ open_cursor_tail ]
  public static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    // This lookahead fails fast before the pinned section opens, so no error node is produced
    // unless the statement really starts with OPEN.
    if (!nextTokenIs(b, DB2_OPEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_OPEN_CURSOR_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_OPEN);
    // Once OPEN is consumed the statement is pinned: later failures are reported as errors but the
    // OPEN_CURSOR node is kept, so the result is r || p rather than r.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // p is tested first and r last, so the optional parts are still parsed after a bad cursor
    // reference. This lets the parser recover instead of abandoning the rest of the statement.
    r = p && report_error_(b, open_cursor_statement_2(b, l + 1)) && r;
    r = p && open_cursor_statement_3(b, l + 1) && r;
    // With p set, a partial match keeps its marker and reports the failure at this point rather
    // than rolling back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean open_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2")) return false;
    // The optional part's result is ignored, so this always succeeds and only consumes input when
    // the bracketed form matches.
    open_cursor_statement_2_0(b, l + 1);
    return true;
  }

  // isLuw '(' value_expression* ')'
  private static boolean open_cursor_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The parenthesised list is parsed only when isLuw succeeds. Otherwise the whole optional part
    // is skipped without consuming anything.
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.p_item(b, l + 1, open_cursor_statement_2_0_2_0_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wraps the repeat rule as a Parser object so it can be passed to p_item, adding one to the
  // recursion depth.
  static final GeneratedParserUtilBase.Parser open_cursor_statement_2_0_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_statement_2_0_2_0(b, l + 1);
    }
  };

  // value_expression*
  private static boolean open_cursor_statement_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2_0_2_0")) return false;
    int c;
    do {
      c = current_position_(b);
      if (!Db2ExpressionParsing.value_expression(b, l + 1)) break;
    }
    while (empty_element_parsed_guard_(b, "open_cursor_statement_2_0_2_0", c));
    return true;
  }

  private static boolean open_cursor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_3")) return false;
    // The tail is optional. Its result is discarded, so a statement without USING still succeeds.
    open_cursor_tail(b, l + 1);
    return true;
  }

  // isLuw USING ... | isIs USING ... | isZos USING ...
  static boolean open_cursor_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The alternatives are gated by isLuw, isIs and isZos, so normally at most one USING form
    // applies to a given dialect.
    r = open_cursor_tail_0(b, l + 1);
    if (!r) r = open_cursor_tail_1(b, l + 1);
    if (!r) r = open_cursor_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isLuw USING ( DESCRIPTOR descriptor_reference | comma-list of value_expression )
  private static boolean open_cursor_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | comma-list of value_expression
  private static boolean open_cursor_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_0_2_0(b, l + 1);
    // The DESCRIPTOR form is tried first. Its section rolls back on failure, so the comma list
    // starts again from the same token.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // isIs USING ( DESCRIPTOR ... | SQL DESCRIPTOR ... | comma-list of value_expression )
  private static boolean open_cursor_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | SQL DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference | comma-list of value_expression
  private static boolean open_cursor_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_1_2_0(b, l + 1);
    if (!r) r = open_cursor_tail_1_2_1(b, l + 1);
    // The descriptor forms come first. A comma list of expressions is the fallback when neither
    // DESCRIPTOR nor SQL DESCRIPTOR matches.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference
  private static boolean open_cursor_tail_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // SQL and DESCRIPTOR must both appear, in this order. If only SQL is present, the section
    // rolls back.
    boolean r = consumeTokens(b, 0, DB2_SQL, DB2_DESCRIPTOR);
    r = r && open_cursor_tail_1_2_1_2(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOCAL | GLOBAL]
  private static boolean open_cursor_tail_1_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1_2")) return false;
    // LOCAL or GLOBAL is optional, so this always returns true, even when neither keyword is
    // present.
    open_cursor_tail_1_2_1_2_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean open_cursor_tail_1_2_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  // isZos USING ( DESCRIPTOR descriptor_reference | comma-list of (variable_reference | expression) )
  private static boolean open_cursor_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | comma-list of (variable_reference | expression)
  private static boolean open_cursor_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_2_2_0(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, open_cursor_tail_2_2_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wraps the element rule as a Parser object so comma_list can invoke it once per list item.
  static final GeneratedParserUtilBase.Parser open_cursor_tail_2_2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_tail_2_2_1_0(b, l + 1);
    }
  };

  // variable_reference | root_expr
  private static boolean open_cursor_tail_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // A variable reference is tried before a general expression, so a bare variable parses as
    // SQL_VARIABLE_REFERENCE and not as an expression.
    if (!r) r = Db2ExpressionParsing.root_expr(b, l + 1, 18);
    exit_section_(b, m, null, r);
    return r;
  }

  // Dialect-specific alternatives first, then the statements common to all DB2 flavours
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // Under _COLLAPSE_ the DB2_OTHER_STATEMENT wrapper can fold into a single child that covers
    // the same text. A failed match rolls back fully (pinned is false), so callers can try other
    // statement kinds.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_OTHER_STATEMENT, "<other statement>");
    boolean r;
    // Dialect-gated groups come before the common statements. disconnect_statement appears under
    // both isLuw and isIs, and hold_locator_statement under both isIs and isZos. Keep this in mind
    // when reordering.
    r = other_statement_0(b, l + 1);
    if (!r) r = other_statement_1(b, l + 1);
    if (!r) r = other_statement_2(b, l + 1);
    if (!r) r = allocate_cursor_statement(b, l + 1);
    if (!r) r = associate_locators_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = Db2PlParsing.declare_statement(b, l + 1);
    if (!r) r = describe_io_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = free_locator_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = include_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = open_cursor_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = release_statement(b, l + 1);
    if (!r) r = resignal_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = transfer_ownership_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // audit_statement [isLuw]
  //| disconnect_statement [isLuw]
  //| flush_statement [isLuw]
  private static boolean other_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The group is attempted only when isLuw succeeds. Otherwise nothing is consumed and the next
    // alternative starts from the same position.
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && other_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_statement  | disconnect_statement  | flush_statement
  private static boolean other_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_0_1")) return false;
    boolean r;
    r = audit_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    return r;
  }

  // other_statement_1_1 [isIs]
  private static boolean other_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && other_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // disconnect_statement
  //| allocate_descriptor_statement
  //| deallocate_descriptor_statement
  //| get_descriptor_statement
  //| hold_locator_statement
  private static boolean other_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_1_1")) return false;
    boolean r;
    r = disconnect_statement(b, l + 1);
    if (!r) r = allocate_descriptor_statement(b, l + 1);
    if (!r) r = deallocate_descriptor_statement(b, l + 1);
    if (!r) r = get_descriptor_statement(b, l + 1);
    if (!r) r = hold_locator_statement(b, l + 1);
    return r;
  }

  // other_statement_2_1 [isZos]
  private static boolean other_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && other_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // exchange_statement
  //| hold_locator_statement
  private static boolean other_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_2_1")) return false;
    boolean r;
    r = exchange_statement(b, l + 1);
    if (!r) r = hold_locator_statement(b, l + 1);
    return r;
  }

  // optional clause, always succeeds
  static boolean prepare_statement_descriptor_clause_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is")) return false;
    // The sub-clause result is ignored, so callers can treat this clause as present or absent
    // without checking.
    prepare_statement_descriptor_clause_is_0(b, l + 1);
    return true;
  }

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


  /* ********************************************************** */
// (INCREMENTAL | NOT INCREMENTAL)?
private static boolean refresh_table_statement_3(PsiBuilder b, int l) {
  // The optional group always returns true. Only the inner alternative's section rolls back on a
  // mismatch.
  if (!recursion_guard_(b, l, "refresh_table_statement_3")) return false;
  refresh_table_statement_3_0(b, l + 1);
  return true;
}

// INCREMENTAL | NOT INCREMENTAL
private static boolean refresh_table_statement_3_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "refresh_table_statement_3_0")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_INCREMENTAL);
  // Bare INCREMENTAL is tried first. NOT INCREMENTAL is then matched as one token sequence.
  if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_INCREMENTAL);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// RELEASE TO? SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>
public static boolean release_savepoint_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
  // This cheap lookahead skips opening a section when the statement cannot start here.
  if (!nextTokenIs(b, DB2_RELEASE)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_RELEASE_SAVEPOINT_STATEMENT, null);
  r = consumeToken(b, DB2_RELEASE);
  r = r && release_savepoint_statement_1(b, l + 1);
  // Pin 2 covers RELEASE plus the TO? SAVEPOINT group. Without SAVEPOINT, nothing is pinned and
  // the section rolls back, so a caller can still try release_statement, which also starts with
  // RELEASE.
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  // A pinned but incomplete parse still returns true. The node is kept with its error, and the
  // caller does not backtrack over it.
  return r || p;
}

// TO? SAVEPOINT
private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = release_savepoint_statement_1_0(b, l + 1);
  r = r && consumeToken(b, DB2_SAVEPOINT);
  exit_section_(b, m, null, r);
  return r;
}

// TO?
private static boolean release_savepoint_statement_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement_1_0")) return false;
  // TO is optional, so the result of consumeToken is ignored.
  consumeToken(b, DB2_TO);
  return true;
}

/* ********************************************************** */
// RELEASE (CURRENT | ALL SQL? | <<meta Db2ElementTypes.Extra.DB2_SERVER_REFERENCE>>)
public static boolean release_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement")) return false;
  if (!nextTokenIs(b, DB2_RELEASE)) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, DB2_RELEASE);
  r = r && release_statement_1(b, l + 1);
  exit_section_(b, m, DB2_RELEASE_STATEMENT, r);
  return r;
}

// CURRENT | ALL SQL? | <<meta Db2ElementTypes.Extra.DB2_SERVER_REFERENCE>>
private static boolean release_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_CURRENT);
  if (!r) r = release_statement_1_1(b, l + 1);
  // CURRENT and ALL are tried before the server reference, so those keywords are taken as keywords
  // first and only other input becomes a server name.
  if (!r) r = parseReference(b, l + 1, DB2_SERVER_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// ALL SQL?
private static boolean release_statement_1_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_ALL);
  r = r && release_statement_1_1_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// SQL?
private static boolean release_statement_1_1_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1_1_1")) return false;
  consumeToken(b, DB2_SQL);
  return true;
}

/* ********************************************************** */
// RESIGNAL ((error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?)?
public static boolean resignal_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement")) return false;
  if (!nextTokenIs(b, DB2_RESIGNAL)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_RESIGNAL_STATEMENT, null);
  r = consumeToken(b, DB2_RESIGNAL);
  // Pinning on RESIGNAL alone makes the bare keyword a complete statement, and
  // resignal_statement_1 always returns true.
  p = r; // pin = 1
  r = r && resignal_statement_1(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// ((error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?)?
private static boolean resignal_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1")) return false;
  // The whole code-and-information group is optional, so an empty tail after RESIGNAL is accepted.
  resignal_statement_1_0(b, l + 1);
  return true;
}

// (error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?
private static boolean resignal_statement_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0")) return false;
  Marker m = enter_section_(b);
  boolean r = resignal_statement_1_0_0(b, l + 1);
  r = r && resignal_statement_1_0_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>
private static boolean resignal_statement_1_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0_0")) return false;
  Marker m = enter_section_(b);
  // error_code_spec_with_var_ref has priority over a plain condition reference. The reference is
  // only tried when it fails.
  boolean r = error_code_spec_with_var_ref(b, l + 1);
  if (!r) r = parseReference(b, l + 1, SQL_CONDITION_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// signal_information?
private static boolean resignal_statement_1_0_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0_1")) return false;
  signal_information(b, l + 1);
  return true;
}

/* ********************************************************** */
// ROLLBACK (WORK)? (TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD)?
public static boolean rollback_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement")) return false;
  if (!nextTokenIs(b, DB2_ROLLBACK)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_ROLLBACK_STATEMENT, null);
  r = consumeToken(b, DB2_ROLLBACK);
  p = r; // pin = 1
  r = r && report_error_(b, rollback_statement_1(b, l + 1));
  // The call sits before "&& r" so the optional tail is still parsed after an error in the pinned
  // part. Putting r first would short-circuit it and drop the node's remaining children.
  r = p && rollback_statement_2(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// (WORK)?
private static boolean rollback_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
  consumeToken(b, DB2_WORK);
  return true;
}

// (TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD)?
private static boolean rollback_statement_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
  rollback_statement_2_0(b, l + 1);
  return true;
}

// TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD
private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
  Marker m = enter_section_(b);
  boolean r = rollback_statement_2_0_0(b, l + 1);
  if (!r) r = rollback_statement_2_0_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>?
private static boolean rollback_statement_2_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_0")) return false;
  Marker m = enter_section_(b);
  // Pin 0 means TO and SAVEPOINT must both match. On a partial match the section marker rolls
  // back, and IS HOLD is tried instead.
  boolean r = consumeTokens(b, 0, DB2_TO, DB2_SAVEPOINT);
  r = r && rollback_statement_2_0_0_2(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>?
private static boolean rollback_statement_2_0_0_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_0_2")) return false;
  // The savepoint name is optional, so its result is ignored and TO SAVEPOINT alone is accepted.
  parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
  return true;
}

// IS HOLD
private static boolean rollback_statement_2_0_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_1")) return false;
  Marker m = enter_section_(b);
  boolean r = isIs(b, l + 1);
  r = r && consumeToken(b, DB2_HOLD);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// COLON identifier (INDICATOR? COLON identifier)?
static boolean row_storage_area_is(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is")) return false;
  if (!nextTokenIs(b, DB2_COLON)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_);
  r = consumeToken(b, DB2_COLON);
  p = r; // pin = 1
  r = r && report_error_(b, parseIdentifier(b, l + 1));
  // After the pinned COLON, a missing identifier is reported but the optional INDICATOR tail is
  // still attempted.
  r = p && row_storage_area_is_2(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// (INDICATOR? COLON identifier)?
private static boolean row_storage_area_is_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2")) return false;
  row_storage_area_is_2_0(b, l + 1);
  return true;
}

// INDICATOR? COLON identifier
private static boolean row_storage_area_is_2_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2_0")) return false;
  Marker m = enter_section_(b);
  boolean r = row_storage_area_is_2_0_0(b, l + 1);
  r = r && consumeToken(b, DB2_COLON);
  r = r && parseIdentifier(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// INDICATOR?
private static boolean row_storage_area_is_2_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2_0_0")) return false;
  consumeToken(b, DB2_INDICATOR);
  return true;
}

/* ********************************************************** */
// <<meta SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE>>
static boolean rs_locator_variable(PsiBuilder b, int l) {
  // This rule has no recursion guard or section of its own. Failure handling is left to
  // parseReference and the caller.
  return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
}

/* ********************************************************** */
// INTO assignment_target (COMMA assignment_target)*
public static boolean select_into_clause(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "select_into_clause")) return false;
  if (!nextTokenIs(b, DB2_INTO)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_INTO_CLAUSE, null);
  r = consumeToken(b, DB2_INTO);
  p = r; // pin = 1
  // Once INTO is pinned, a malformed target list yields an error inside DB2_SELECT_INTO_CLAUSE
  // instead of abandoning the clause.
  r = r && comma_list(b, l + 1, assignment_target_parser_);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// USER (user_id_reference | variable_id_reference) USING string_id new_password_clause?
static boolean server_authorization_clause(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause")) return false;
  if (!nextTokenIs(b, DB2_USER)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_);
  r = consumeToken(b, DB2_USER);
  p = r; // pin = 1
  // Everything after USER is pinned. Each missing part (reference, USING, string_id) is reported
  // on its own, and the later parts are still attempted.
  r = r && report_error_(b, server_authorization_clause_1(b, l + 1));
  r = p && report_error_(b, consumeToken(b, DB2_USING)) && r;
  r = p && report_error_(b, string_id(b, l + 1)) && r;
  r = p && server_authorization_clause_4(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// user_id_reference | variable_id_reference
private static boolean server_authorization_clause_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause_1")) return false;
  Marker m = enter_section_(b);
  // A user reference is tried before a variable reference, so input both could match becomes a
  // user reference.
  boolean r = parseReference(b, l + 1, SQL_USER_REFERENCE);
  if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// new_password_clause?
private static boolean server_authorization_clause_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause_4")) return false;
  new_password_clause(b, l + 1);
  return true;
}

/* ********************************************************** */
// (DEBUG MODE eq_opt (DISALLOW | ALLOW | DISABLE)) |
//     (DECFLOAT ROUNDING MODE eq_opt (ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference)) |
//     set_current_tail_is_2 | set_current_tail_is_3 | set_current_tail_is_4
static boolean set_current_tail_is(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is")) return false;
  Marker m = enter_section_(b);
  boolean r = set_current_tail_is_0(b, l + 1);
  if (!r) r = set_current_tail_is_1(b, l + 1);
  if (!r) r = set_current_tail_is_2(b, l + 1);
  if (!r) r = set_current_tail_is_3(b, l + 1);
  if (!r) r = set_current_tail_is_4(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// DEBUG MODE eq_opt (DISALLOW | ALLOW | DISABLE)
private static boolean set_current_tail_is_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_0")) return false;
  Marker m = enter_section_(b, l, _NONE_);
  boolean r = consumeTokens(b, 0, DB2_DEBUG, DB2_MODE);
  r = r && eq_opt(b, l + 1);
  // Pin 3 counts DEBUG, MODE and eq_opt. An unknown value after them is an error inside this
  // branch instead of a fall-through to the next set_current_tail_is alternative. DEBUG without
  // MODE is not pinned and still falls through.
  boolean p = r; // pin = 3
  r = r && set_current_tail_is_0_3(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// DISALLOW | ALLOW | DISABLE
private static boolean set_current_tail_is_0_3(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_0_3")) return false;
  // No marker is needed here. Each alternative is a single token, and a failed consumeToken does
  // not advance.
  boolean r;
  r = consumeToken(b, DB2_DISALLOW);
  if (!r) r = consumeToken(b, DB2_ALLOW);
  if (!r) r = consumeToken(b, DB2_DISABLE);
  return r;
}

// DECFLOAT ROUNDING MODE eq_opt (ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference)
private static boolean set_current_tail_is_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_1")) return false;
  Marker m = enter_section_(b, l, _NONE_);
  boolean r = consumeTokens(b, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
  r = r && eq_opt(b, l + 1);
  // Pin 4 works the same way here: after DECFLOAT ROUNDING MODE and eq_opt, a bad value stays an
  // error in this branch.
  boolean p = r; // pin = 4
  r = r && set_current_tail_is_1_4(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference
private static boolean set_current_tail_is_1_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_1_4")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, DB2_ROUND_CEILING);
  if (!r) r = consumeToken(b, DB2_ROUND_DOWN);
  if (!r) r = consumeToken(b, DB2_ROUND_FLOOR);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_DOWN);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_EVEN);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_UP);
  if (!r) r = consumeToken(b, DB2_ROUND_UP);
  // The named rounding modes are tried before the string and variable forms, so a keyword mode is
  // never parsed as a variable reference.
  if (!r) r = parseString(b, l + 1);
  if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

  /**
   * This wraps maintained_table_types_value in a Parser so it can be passed to comma_list. It adds
   * one to the depth, just as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser maintained_table_types_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return maintained_table_types_value(b, l + 1);
    }
  };

  /* ********************************************************** */
  // DB2_DEGREE eq_opt set_current_tail_is_2_2
  private static boolean set_current_tail_is_2(PsiBuilder b, int l) {
    // Every rule passes l + 1 downward. recursion_guard_ fails the rule once that depth grows too
    // large, instead of letting the parse overflow the stack.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEGREE);
    r = r && eq_opt(b, l + 1);
    // The pin is taken only after DB2_DEGREE and eq_opt have both succeeded; "pin = 2" counts
    // grammar items, so eq_opt is the second. From then on the rule counts as matched even if the
    // value is missing.
    boolean p = r; // pin = 2
    r = r && set_current_tail_is_2_2(b, l + 1);
    // With p set, exit_section_ keeps the consumed tokens and records the error instead of rolling
    // back. With p unset, everything since enter_section_ is undone.
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success for a pinned but incomplete clause. The caller's
    // alternative chain then stops here rather than trying later alternatives, and the error is
    // left in the tree.
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DEFAULT | string_ | variable_reference
  private static boolean set_current_tail_is_2_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_2_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    // A variable reference is tried only after DB2_DEFAULT and a string literal have both failed.
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt set_current_tail_is_3_4
  private static boolean set_current_tail_is_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_IMPLICIT, Db2Types.DB2_XMLPARSE, Db2Types.DB2_OPTION);
    r = r && eq_opt(b, l + 1);
    // "pin = 4" counts the three keywords of consumeTokens plus eq_opt. Any value that is not one
    // of the four alternatives is then reported as an error here.
    boolean p = r; // pin = 4
    r = r && set_current_tail_is_3_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DB2_STRIP DB2_WHITESPACE) | (DB2_PRESERVE DB2_WHITESPACE) | string_ | variable_reference
  private static boolean set_current_tail_is_3_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_3_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // parseTokens undoes its own partial match. So "STRIP" not followed by WHITESPACE leaves the
    // input unchanged for the PRESERVE and string_ alternatives.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_STRIP, Db2Types.DB2_WHITESPACE);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_PRESERVE, Db2Types.DB2_WHITESPACE);
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_TEMPORAL DB2_SYSTEM_TIME eq_opt value_expression
  private static boolean set_current_tail_is_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TEMPORAL, Db2Types.DB2_SYSTEM_TIME);
    r = r && eq_opt(b, l + 1);
    // "pin = 3" means after DB2_TEMPORAL, DB2_SYSTEM_TIME and eq_opt. A missing expression then
    // becomes an error inside this clause.
    boolean p = r; // pin = 3
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_current_tail_luw_0 | set_current_tail_luw_1 | set_current_tail_luw_2 | set_current_tail_luw_3 | set_current_tail_luw_4 | set_current_tail_luw_5 | set_current_tail_luw_6
  //                         | set_current_tail_luw_7 | set_current_tail_luw_8 | set_current_tail_luw_9 | set_current_tail_luw_10 | set_current_tail_luw_11 | set_current_tail_luw_12 | set_current_tail_luw_13
  //                         | set_current_tail_luw_14 | standard_set_current_tail
  static boolean set_current_tail_luw(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and most of them pin after their keywords. For example,
    // "DECFLOAT ROUNDING MODE =" with no value is claimed by set_current_tail_luw_0 and never
    // reaches any later alternative.
    r = set_current_tail_luw_0(b, l + 1);
    if (!r) r = set_current_tail_luw_1(b, l + 1);
    if (!r) r = set_current_tail_luw_2(b, l + 1);
    if (!r) r = set_current_tail_luw_3(b, l + 1);
    if (!r) r = set_current_tail_luw_4(b, l + 1);
    if (!r) r = set_current_tail_luw_5(b, l + 1);
    if (!r) r = set_current_tail_luw_6(b, l + 1);
    if (!r) r = set_current_tail_luw_7(b, l + 1);
    if (!r) r = set_current_tail_luw_8(b, l + 1);
    if (!r) r = set_current_tail_luw_9(b, l + 1);
    if (!r) r = set_current_tail_luw_10(b, l + 1);
    if (!r) r = set_current_tail_luw_11(b, l + 1);
    if (!r) r = set_current_tail_luw_12(b, l + 1);
    if (!r) r = set_current_tail_luw_13(b, l + 1);
    if (!r) r = set_current_tail_luw_14(b, l + 1);
    // standard_set_current_tail is tried last, so any form the DB2-specific rules above accept, or
    // pin, takes precedence over it.
    if (!r) r = standard_set_current_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DECFLOAT DB2_ROUNDING DB2_MODE eq_opt set_current_tail_luw_0_4
  private static boolean set_current_tail_luw_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DECFLOAT, Db2Types.DB2_ROUNDING, Db2Types.DB2_MODE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 4
    r = r && set_current_tail_luw_0_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_ROUND_CEILING | DB2_ROUND_DOWN | DB2_ROUND_FLOOR
  //                             | DB2_ROUND_HALF_EVEN | DB2_ROUND_HALF_UP | string_
  private static boolean set_current_tail_luw_0_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_0_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_CEILING);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_DOWN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_FLOOR);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_HALF_EVEN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_HALF_UP);
    // A string literal is the last resort after the five rounding-mode keywords.
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DEGREE eq_opt string_
  private static boolean set_current_tail_luw_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEGREE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_EXPLAIN set_current_tail_luw_2_1
  private static boolean set_current_tail_luw_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2")) return false;
    // This has no pin. If neither MODE nor SNAPSHOT follows EXPLAIN, the whole clause fails and
    // DB2_EXPLAIN is rolled back, so later alternatives still see it.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    r = r && set_current_tail_luw_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_current_tail_luw_2_1_0 | set_current_tail_luw_2_1_1
  private static boolean set_current_tail_luw_2_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = set_current_tail_luw_2_1_0(b, l + 1);
    if (!r) r = set_current_tail_luw_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_MODE eq_opt set_current_tail_luw_2_1_0_2
  private static boolean set_current_tail_luw_2_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MODE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && set_current_tail_luw_2_1_0_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | set_current_tail_luw_2_1_0_2_4 | variable_reference
  private static boolean set_current_tail_luw_2_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    // This DB2_EXPLAIN is a value after "EXPLAIN MODE =", not the leading keyword matched in
    // set_current_tail_luw_2.
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REOPT);
    if (!r) r = set_current_tail_luw_2_1_0_2_4(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_RECOMMEND | DB2_EVALUATE) (DB2_INDEXES | DB2_PARTITIONINGS)
  private static boolean set_current_tail_luw_2_1_0_2_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = set_current_tail_luw_2_1_0_2_4_0(b, l + 1);
    // Both groups are required. If RECOMMEND or EVALUATE matched but neither INDEXES nor
    // PARTITIONINGS follows, the section opened above rolls the first token back.
    r = r && set_current_tail_luw_2_1_0_2_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RECOMMEND | DB2_EVALUATE
  private static boolean set_current_tail_luw_2_1_0_2_4_0(PsiBuilder b, int l) {
    // This has no marker of its own. A partial match is undone only by the section in
    // set_current_tail_luw_2_1_0_2_4.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RECOMMEND);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EVALUATE);
    return r;
  }

  // DB2_INDEXES | DB2_PARTITIONINGS
  private static boolean set_current_tail_luw_2_1_0_2_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INDEXES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PARTITIONINGS);
    return r;
  }

  /* ********************************************************** */
  // DB2_SNAPSHOT eq_opt set_current_tail_luw_2_1_1_2
  private static boolean set_current_tail_luw_2_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SNAPSHOT);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && set_current_tail_luw_2_1_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | variable_reference
  private static boolean set_current_tail_luw_2_1_1_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_1_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REOPT);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FEDERATED DB2_ASYNCHRONY eq_opt set_current_tail_luw_3_3
  private static boolean set_current_tail_luw_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_FEDERATED, Db2Types.DB2_ASYNCHRONY);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 3
    r = r && set_current_tail_luw_3_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_ANY | number_
  private static boolean set_current_tail_luw_3_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_3_3")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ANY);
    if (!r) r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt string_
  private static boolean set_current_tail_luw_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_IMPLICIT, Db2Types.DB2_XMLPARSE, Db2Types.DB2_OPTION);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 4
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_LOCALE set_current_tail_luw_5_1 eq_opt string_
  private static boolean set_current_tail_luw_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_5")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCALE);
    // DB2_LOCALE alone does not pin. LC_MESSAGES or LC_TIME and eq_opt must also match ("pin = 3")
    // before a missing string becomes an error rather than a failed alternative.
    r = r && set_current_tail_luw_5_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 3
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_LC_MESSAGES | DB2_LC_TIME
  private static boolean set_current_tail_luw_5_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_5_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_MESSAGES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_TIME);
    return r;
  }

  /* ********************************************************** */
  // DB2_MAINTAINED set_current_tail_luw_6_1 DB2_TYPES set_current_tail_luw_6_3 eq_opt set_current_tail_luw_6_5
  private static boolean set_current_tail_luw_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAINTAINED);
    r = r && set_current_tail_luw_6_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPES);
    r = r && set_current_tail_luw_6_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // The two optional groups always succeed, so the pin depends only on MAINTAINED, TYPES and
    // eq_opt. For example, "MAINTAINED TYPES =" pins with an empty value.
    boolean p = r; // pin = 5
    r = r && set_current_tail_luw_6_5(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_TABLE?
  private static boolean set_current_tail_luw_6_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_1")) return false;
    // This is optional, so it always returns true. A missing DB2_TABLE consumes nothing.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return true;
  }

  /* ********************************************************** */
  // (DB2_FOR DB2_OPTIMIZATION)?
  private static boolean set_current_tail_luw_6_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_3")) return false;
    // With no section of its own, this relies on parseTokens undoing a lone DB2_FOR. Otherwise FOR
    // without OPTIMIZATION would be consumed while the rule still reports success.
    Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_FOR, Db2Types.DB2_OPTIMIZATION);
    return true;
  }

  /* ********************************************************** */
  // DB2_ALL | DB2_NONE | comma_list[maintained_table_types_value] | variable_reference
  private static boolean set_current_tail_luw_6_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_5")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // DB2_ALL and DB2_NONE are tried as single tokens before the comma list, so either keyword is
    // taken on its own first.
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    // The list items go through maintained_table_types_value_parser_, because comma_list takes a
    // Parser object rather than a method.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, maintained_table_types_value_parser_);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_luw_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_7")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // All three keywords must appear in sequence. A partial match such as MDC ROLLOUT alone fails
    // this rule.
    boolean result_ = consumeTokens(builder_, 0, Db2Types.DB2_MDC, Db2Types.DB2_ROLLOUT, Db2Types.DB2_MODE);
    result_ = result_ && set_current_tail_luw_7_3(builder_, level_ + 1);
    // This section was opened without a level, so it cannot pin. If MDC ROLLOUT MODE matches but
    // no value follows, the whole rule fails and the consumed keywords are unwound, unlike the
    // pinned siblings below.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_7_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_7_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, Db2Types.DB2_NONE);
    // NONE is tried as a keyword first, then the immediate/deferred choice, and only then a
    // variable reference. The first success is kept.
    if (!result_) result_ = Db2DdlParsing.immediate_deferred(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_8")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    // From here on the rule is pinned: once the keywords and the optional '=' have matched, a bad
    // or missing value no longer rewinds the input. The error is reported inside this statement,
    // and sibling alternatives are not tried.
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_luw_8_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule returns true even when its value failed. The caller's choice chain therefore
    // stops here, instead of trying later branches on input that already began with these
    // keywords.
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_8_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_8_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // A quoted string is tried before an optimization profile name, so a string literal is never
    // parsed as a profile name.
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = Db2Ddl2Parsing.optimization_profile_name(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_9(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_9")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_PACKAGE, DB2_PATH);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    // The list is parsed after the pin. An empty or malformed list after PACKAGE PATH is reported
    // here rather than falling through to PACKAGESET or other alternatives.
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, set_package_path_item_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_10")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_PACKAGESET);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_11(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_11")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_QUERY, DB2_OPTIMIZATION);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    // The value must be a numeric literal. A string or variable reference after QUERY OPTIMIZATION
    // fails here, and because the rule is pinned it is reported as an error, not skipped.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_12(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_12")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_REFRESH, DB2_AGE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_luw_12_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_12_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_12_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // ANY is checked before a number. Either one satisfies REFRESH AGE, and neither leaves tokens
    // consumed on failure.
    boolean result_ = consumeToken(builder_, DB2_ANY);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_13(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_13")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_SQL_CCFLAGS);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_14(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_14")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_TEMPORAL);
    // Exactly one of SYSTEM_TIME or BUSINESS_TIME must follow TEMPORAL. Without it the rule fails
    // unpinned and rewinds, because the pin is set only after the optional '='.
    result_ = result_ && set_current_tail_luw_14_1(builder_, level_ + 1);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_14_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_14_1")) return false;
    // There is no section marker here. Each alternative is a single token, so a failed try
    // consumes nothing and there is nothing to rewind.
    boolean result_;
    result_ = consumeToken(builder_, DB2_SYSTEM_TIME);
    if (!result_) result_ = consumeToken(builder_, DB2_BUSINESS_TIME);
    return result_;
  }

  // set_current_tail_zos_0 | set_current_tail_zos_1 | set_current_tail_zos_2 | set_current_tail_zos_3 | set_current_tail_zos_4 |
  //     set_current_tail_zos_5 | set_current_tail_zos_6 | set_current_tail_zos_7 | set_current_tail_zos_8 |
  //     set_current_tail_zos_9 | set_current_tail_zos_10 | set_current_tail_zos_11 | set_current_tail_zos_12 |
  //     set_current_tail_zos_13 | set_current_tail_zos_14 | set_current_tail_zos_15 | set_current_tail_zos_16
  static boolean set_current_tail_zos(PsiBuilder builder_, int level_) {
    // The guard fails once nesting passes the builder's depth limit. Every nested call passes
    // level plus one, so unbounded recursion stops with false instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos")) return false;
    // Starts false so that the result reflects only the alternatives below. A guard failure
    // returns before any input is consumed.
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Branches are tried in order and the first true result wins. Most branches pin after their
    // leading keywords and report true from then on. So a branch whose keywords are a prefix of a
    // later branch's keywords would hide that later branch, and the order matters when adding
    // alternatives.
    result_ = set_current_tail_zos_0(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_1(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_2(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_3(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_4(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_5(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_6(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_7(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_8(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_9(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_10(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_11(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_12(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_13(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_14(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_15(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_16(builder_, level_ + 1);
    // The plain section leaves the position where the winning branch ended, or rewinds to the
    // marker when no branch matched.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // The optional prefix always succeeds. Failure can come only from ENCODING SCHEME onward, and
    // the pin still lands after '=', not after APPLICATION.
    boolean result_ = set_current_tail_zos_0_0(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, DB2_ENCODING, DB2_SCHEME);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_0_4(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // APPLICATION?
  private static boolean set_current_tail_zos_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0_0")) return false;
    // The result is ignored because APPLICATION is optional. This helper always returns true, so
    // the enclosing rule depends only on the tokens after it.
    consumeToken(builder_, DB2_APPLICATION);
    return true;
  }

  // string | variable_reference
  private static boolean set_current_tail_zos_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_DEBUG, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_1_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_1_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_DISALLOW);
    if (!result_) result_ = consumeToken(builder_, DB2_ALLOW);
    if (!result_) result_ = consumeToken(builder_, DB2_DISABLE);
    // DISALLOW, ALLOW and DISABLE are tried as keywords before falling back to a variable
    // reference.
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_2_4(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP
  //     | string | variable_reference
  private static boolean set_current_tail_zos_2_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_2_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The named rounding keywords come before the string and variable reference alternatives. The
    // first match wins, so a keyword is never taken as one of the later forms.
    boolean result_ = consumeToken(builder_, DB2_ROUND_CEILING);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_DOWN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_FLOOR);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_DOWN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_EVEN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_UP);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_UP);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_DEGREE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_3_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // string | variable_reference
  private static boolean set_current_tail_zos_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_3_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_EXPLAIN, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_4_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_4_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_4_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_NO);
    if (!result_) result_ = consumeToken(builder_, DB2_YES);
    // EXPLAIN is accepted as a value as well as being the leading keyword, so EXPLAIN MODE =
    // EXPLAIN parses.
    if (!result_) result_ = consumeToken(builder_, DB2_EXPLAIN);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_5")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_GET_ACCEL_ARCHIVE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_5_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_5_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_5_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_NO);
    if (!result_) result_ = consumeToken(builder_, DB2_YES);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_6")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // The leading optional part is parsed before LC_CTYPE. As with the encoding rule, only the
    // tokens from LC_CTYPE onward decide whether this branch applies.
    boolean result_ = set_current_tail_zos_6_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, DB2_LC_CTYPE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_6_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Adapts set_package_path_item to the Parser callback that comma_list takes. It adds one to the
   * level so the recursion guard counts the item as a nested call.
   */
  static final GeneratedParserUtilBase.Parser set_package_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder p, int l) {
      return set_package_path_item(p, l + 1);
    }
  };


  private static boolean set_current_tail_zos_6_0(PsiBuilder b, int l) { // DB2_LOCALE?
    // recursion_guard_ fails the rule once the depth l passes the builder's limit, so deep nesting
    // ends in a parse failure instead of a stack overflow. Every callee gets l + 1 for this
    // reason.
    if (!recursion_guard_(b, l, "set_current_tail_zos_6_0")) return false;
    // Optional element: the token is taken if present, the result is ignored, and the method
    // always returns true.
    consumeToken(b, DB2_LOCALE);
    return true;
  }

  private static boolean set_current_tail_zos_6_3(PsiBuilder b, int l) { // string | variable_ref
    if (!recursion_guard_(b, l, "set_current_tail_zos_6_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_7(PsiBuilder b, int l) { // DB2_MAINTAINED set_current_tail_zos_7_1 DB2_TYPES set_current_tail_zos_7_3 eq_opt set_current_tail_zos_7_5
    if (!recursion_guard_(b, l, "set_current_tail_zos_7")) return false;
    boolean r, p;
    // This rule is pinned, so it opens a level-aware section. exit_section_ then uses p to choose
    // between rolling back and keeping a partial node.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_MAINTAINED);
    r = r && set_current_tail_zos_7_1(b, l + 1);
    r = r && consumeToken(b, DB2_TYPES);
    r = r && set_current_tail_zos_7_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // After the prefix through eq_opt has matched, the rule is committed. A missing or wrong value
    // no longer makes it fail, so no other alternative is tried and the error is reported inside
    // this rule.
    p = r; // pin = 5
    r = r && set_current_tail_zos_7_5(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p reports success after the pin even when the value failed, so the incomplete clause
    // stays in the tree instead of being rolled back.
    return r || p;
  }

  // DB2_TABLE?
  private static boolean set_current_tail_zos_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_1")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // (DB2_FOR DB2_OPTIMIZATION)?
  private static boolean set_current_tail_zos_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_3")) return false;
    // The pair is optional and the result is ignored. parseTokens undoes a partial match, so a
    // lone DB2_FOR is left for the caller.
    parseTokens(b, 0, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  // DB2_ALL | DB2_NONE | DB2_SYSTEM | DB2_SESSION DB2_USER | DB2_USER | variable_ref
  private static boolean set_current_tail_zos_7_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_5")) return false;
    boolean r;
    // Plain section: if every alternative fails, exit_section_ rolls the builder back to m, so a
    // failed choice consumes nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_NONE);
    if (!r) r = consumeToken(b, DB2_SYSTEM);
    if (!r) r = parseTokens(b, 0, DB2_SESSION, DB2_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Not pinned, unlike the eq_opt rules. If the value after eq_op is missing, the whole clause,
   * keywords included, rolls back and the rule returns false.
   */
  private static boolean set_current_tail_zos_8(PsiBuilder b, int l) { // DB2_OPTIMIZATION DB2_HINT eq_op set_current_tail_zos_8_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_OPTIMIZATION, DB2_HINT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_8_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_8_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_8_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_9(PsiBuilder b, int l) { // DB2_PACKAGE DB2_PATH eq_opt comma_list(set_current_tail_zos_9_3_0)
    if (!recursion_guard_(b, l, "set_current_tail_zos_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Both keywords are required; if either is missing, r is false before the pin point and the
    // section rolls back.
    r = consumeTokens(b, 0, DB2_PACKAGE, DB2_PATH);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    // Each list element may be any form accepted by set_current_tail_zos_9_3_0, and the list needs
    // at least one element for r to be true.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_current_tail_zos_9_3_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_SESSION_USER | DB2_USER | DB2_CURRENT DB2_PACKAGE DB2_PATH | DB2_CURRENT DB2_PATH | string | variable_ref
  private static boolean set_current_tail_zos_9_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_9_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    // The three-token form shares DB2_CURRENT with the next alternative. parseTokens rewinds on a
    // partial match, so DB2_CURRENT DB2_PATH is still tried from the same token.
    if (!r) r = parseTokens(b, 0, DB2_CURRENT, DB2_PACKAGE, DB2_PATH);
    if (!r) r = parseTokens(b, 0, DB2_CURRENT, DB2_PATH);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_10(PsiBuilder b, int l) { // DB2_PACKAGESET eq_op set_current_tail_zos_10_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PACKAGESET);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_10_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SESSION_USER | DB2_USER | string | variable_ref
  private static boolean set_current_tail_zos_10_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_10_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_11(PsiBuilder b, int l) { // DB2_PRECISION eq_op set_current_tail_zos_11_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PRECISION);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_11_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_11_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_12(PsiBuilder b, int l) { // DB2_QUERY DB2_ACCELERATION eq_opt set_current_tail_zos_12_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_QUERY, DB2_ACCELERATION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_NONE | set_current_tail_zos_12_3_1 | DB2_ELIGIBLE | DB2_ALL | variable_ref
  private static boolean set_current_tail_zos_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NONE);
    // DB2_ENABLE may stand alone; WITH FALLBACK after it is optional.
    if (!r) r = set_current_tail_zos_12_3_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ELIGIBLE);
    if (!r) r = consumeToken(b, DB2_ALL);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ENABLE set_current_tail_zos_12_3_1_1
  private static boolean set_current_tail_zos_12_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ENABLE);
    r = r && set_current_tail_zos_12_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_WITH DB2_FALLBACK)?
  private static boolean set_current_tail_zos_12_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3_1_1")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_FALLBACK);
    return true;
  }

  private static boolean set_current_tail_zos_13(PsiBuilder b, int l) { // DB2_REFRESH DB2_AGE eq_opt set_current_tail_zos_13_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_REFRESH, DB2_AGE);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_13_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_ANY | number | variable_ref
  private static boolean set_current_tail_zos_13_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ANY);
    // Of the SET CURRENT values in this class, only this one accepts a number.
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_14(PsiBuilder b, int l) { // DB2_ROUTINE DB2_VERSION eq_opt set_current_tail_zos_14_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_ROUTINE, DB2_VERSION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_14_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_14_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_14_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_15(PsiBuilder b, int l) { // DB2_RULES eq_op set_current_tail_zos_15_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RULES);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_15_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_15_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_15_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_16(PsiBuilder b, int l) { // DB2_SQLID eq_op set_current_tail_zos_16_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLID);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_16_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SESSION_USER | DB2_USER | string | variable_ref
  private static boolean set_current_tail_zos_16_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_16_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0 | set_integrity_tail_1 | set_integrity_tail_2
  static boolean set_integrity_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first to match wins. Each one rolls back on failure,
    // so the next starts at the same token.
    r = set_integrity_tail_0(b, l + 1);
    if (!r) r = set_integrity_tail_1(b, l + 1);
    if (!r) r = set_integrity_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(table_ref) set_integrity_tail_0_1
  private static boolean set_integrity_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table list must be followed by one of the options in set_integrity_tail_0_1. Otherwise
    // the whole alternative rolls back, including the parsed list, and the next alternative starts
    // again from the first table name.
    r = Db2GeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    r = r && set_integrity_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0_1_0 | DB2_FULL DB2_ACCESS | DB2_PRUNE
  private static boolean set_integrity_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_integrity_tail_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    if (!r) r = consumeToken(b, DB2_PRUNE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets comma_list call the private element rule. It passes l + 1 so the recursion
   * guard still counts this level.
   */
  static final GeneratedParserUtilBase.Parser set_current_tail_zos_9_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_current_tail_zos_9_3_0(b, l + 1);
    }
  };

  /**
   * List elements are parsed as references of type SQL_TABLE_REFERENCE, not as plain identifiers.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };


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

  // Matches one special register as a unit. l is the nesting depth checked by recursion_guard_,
  // and each nested rule gets l + 1. If the name is followed by a dot, the whole section is rolled
  // back and the caller sees false.
  static boolean special_register(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner(b, l + 1);
    // The lookahead must come after the name, since it inspects the token that follows it.
    r = r && special_register_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'.'
  private static boolean special_register_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it keeps nothing it consumed, and it succeeds only
    // when the next token is not DB2_DOT.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, DB2_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NAN | INFINITY | SNAN | CLIENT (...) | CURRENT_DATE | CURRENT_LC_CTYPE | CURRENT_PATH | CURRENT_SCHEMA | CURRENT_SERVER | CURRENT_TIME | CURRENT_TIMESTAMP current_timestamp_tail | CURRENT_TIMEZONE | CURRENT_USER | SESSION_USER | USER | SYSTEM_USER | SESSION TIME ZONE | ENCRYPTION PASSWORD | CURRENT (...)
  static boolean special_register_inner(PsiBuilder b, int l) {
    // The first matching alternative wins. Alternatives that start with a pinned keyword return
    // true once that keyword is consumed, even if the rest is wrong, so no later alternative is
    // tried. These are CLIENT, CURRENT_TIMESTAMP, SESSION, ENCRYPTION and CURRENT.
    if (!recursion_guard_(b, l, "special_register_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAN);
    if (!r) r = consumeToken(b, DB2_INFINITY);
    if (!r) r = consumeToken(b, DB2_SNAN);
    if (!r) r = special_register_inner_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_DATE);
    if (!r) r = consumeToken(b, DB2_CURRENT_LC_CTYPE);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_CURRENT_SERVER);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIME);
    if (!r) r = special_register_inner_10(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIMEZONE);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    // Pin 1: once SESSION is consumed, TIME and ZONE are required. A mismatch is reported as an
    // error instead of failing this alternative.
    if (!r) r = parseTokens(b, 1, DB2_SESSION, DB2_TIME, DB2_ZONE);
    if (!r) r = parseTokens(b, 1, DB2_ENCRYPTION, DB2_PASSWORD);
    // Bare CURRENT comes last. CURRENT_DATE, CURRENT_PATH and the like are separate single tokens
    // and never reach this branch.
    if (!r) r = special_register_inner_18(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ACCTNG | APPLNAME | USERID | WRKSTNNAME)
  private static boolean special_register_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CLIENT);
    // p is the pin. After CLIENT is consumed the rule counts as matched. If no valid name follows,
    // exit_section_ reports the error and keeps CLIENT, and the method still returns true. For
    // example, "CLIENT foo" gives true with an error at foo.
    p = r;
    r = r && special_register_inner_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ACCTNG | APPLNAME | USERID | WRKSTNNAME
  private static boolean special_register_inner_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ACCTNG);
    if (!r) r = consumeToken(b, DB2_APPLNAME);
    if (!r) r = consumeToken(b, DB2_USERID);
    if (!r) r = consumeToken(b, DB2_WRKSTNNAME);
    return r;
  }

  // CURRENT_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_TIMESTAMP);
    p = r;
    // The same pin applies here: a bad tail after CURRENT_TIMESTAMP is an error, not a fallback to
    // other alternatives.
    r = r && Db2PlParsing.current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT (...)
  private static boolean special_register_inner_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT);
    p = r;
    r = r && special_register_inner_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the register names that may follow CURRENT
  private static boolean special_register_inner_18_1(PsiBuilder b, int l) {
    // First match wins here too. Names such as CLIENT_ACCTNG are single tokens, distinct from the
    // two-token CLIENT ACCTNG form accepted without CURRENT.
    if (!recursion_guard_(b, l, "special_register_inner_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner_18_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CLIENT_ACCTNG);
    if (!r) r = consumeToken(b, DB2_CLIENT_APPLNAME);
    if (!r) r = consumeToken(b, DB2_CLIENT_CORR_TOKEN);
    if (!r) r = consumeToken(b, DB2_CLIENT_USERID);
    if (!r) r = consumeToken(b, DB2_CLIENT_WRKSTNNAME);
    if (!r) r = consumeToken(b, DB2_DATE);
    // Multi-word names use pin 1, so "CURRENT DEBUG" without MODE is an error, not a miss.
    if (!r) r = parseTokens(b, 1, DB2_DEBUG, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    if (!r) r = parseTokens(b, 1, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    if (!r) r = parseTokens(b, 1, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_DEGREE);
    if (!r) r = special_register_inner_18_1_12(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_FEDERATED, DB2_ASYNCHRONY);
    if (!r) r = consumeToken(b, DB2_GET_ACCEL_ARCHIVE);
    if (!r) r = parseTokens(b, 1, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    if (!r) r = consumeToken(b, DB2_ISOLATION);
    if (!r) r = special_register_inner_18_1_17(b, l + 1);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    if (!r) r = parseTokens(b, 1, DB2_LOCK, DB2_TIMEOUT);
    if (!r) r = special_register_inner_18_1_20(b, l + 1);
    if (!r) r = consumeToken(b, DB2_MEMBER);
    if (!r) r = parseTokens(b, 1, DB2_MDC, DB2_ROLLOUT, DB2_MODE);
    if (!r) r = special_register_inner_18_1_23(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_PACKAGE, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PACKAGESET);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = special_register_inner_18_1_28(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_REFRESH, DB2_AGE);
    if (!r) r = parseTokens(b, 1, DB2_ROUTINE, DB2_VERSION);
    if (!r) r = consumeToken(b, DB2_RULES);
    if (!r) r = consumeToken(b, DB2_SCHEMA);
    if (!r) r = consumeToken(b, DB2_SERVER);
    if (!r) r = consumeToken(b, DB2_SQL_CCFLAGS);
    if (!r) r = consumeToken(b, DB2_SQLID);
    if (!r) r = special_register_inner_18_1_36(b, l + 1);
    if (!r) r = special_register_inner_18_1_37(b, l + 1);
    if (!r) r = consumeToken(b, DB2_TIMEZONE);
    if (!r) r = special_register_inner_18_1_39(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPLICATION (COMPATIBILITY | ENCODING SCHEME)
  private static boolean special_register_inner_18_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_APPLICATION);
    p = r;
    r = r && special_register_inner_18_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPATIBILITY | ENCODING SCHEME
  private static boolean special_register_inner_18_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPATIBILITY);
    if (!r) r = parseTokens(b, 1, DB2_ENCODING, DB2_SCHEME);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPLAIN (MODE | SNAPSHOT)
  private static boolean special_register_inner_18_1_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_EXPLAIN);
    p = r;
    r = r && special_register_inner_18_1_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MODE | SNAPSHOT
  private static boolean special_register_inner_18_1_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_SNAPSHOT);
    return r;
  }

  // LOCALE (LC_MESSAGES | LC_TIME | LC_CTYPE)
  private static boolean special_register_inner_18_1_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LOCALE);
    p = r;
    r = r && special_register_inner_18_1_17_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LC_MESSAGES | LC_TIME | LC_CTYPE
  private static boolean special_register_inner_18_1_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_LC_MESSAGES);
    if (!r) r = consumeToken(b, DB2_LC_TIME);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    return r;
  }

  // MAINTAINED TABLE? TYPES (FOR OPTIMIZATION)?
  private static boolean special_register_inner_18_1_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_MAINTAINED);
    p = r;
    // Every later step still runs after an earlier one fails. report_error_ records the error, and
    // each call sits left of "&& r", so TYPES and FOR OPTIMIZATION are still consumed for
    // recovery. "MAINTAINED TYPES" succeeds, since TABLE is optional.
    r = r && report_error_(b, special_register_inner_18_1_20_1(b, l + 1));
    // p guards the step, so nothing beyond MAINTAINED is tried when MAINTAINED itself was absent.
    r = p && report_error_(b, consumeToken(b, DB2_TYPES)) && r;
    r = p && special_register_inner_18_1_20_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean special_register_inner_18_1_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_1")) return false;
    // Optional part: the result of consumeToken is ignored and the rule always succeeds, consuming
    // nothing when TABLE is absent.
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // (FOR OPTIMIZATION)?
  private static boolean special_register_inner_18_1_20_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_3")) return false;
    // Optional pair that always succeeds. With pin 1, a FOR not followed by OPTIMIZATION is
    // reported as an error rather than skipped.
    parseTokens(b, 1, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  // OPTIMIZATION (PROFILE | HINT)
  private static boolean special_register_inner_18_1_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_OPTIMIZATION);
    p = r;
    r = r && special_register_inner_18_1_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROFILE | HINT
  private static boolean special_register_inner_18_1_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_23_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_PROFILE);
    if (!r) r = consumeToken(b, DB2_HINT);
    return r;
  }

  // QUERY (OPTIMIZATION | ACCELERATION)
  private static boolean special_register_inner_18_1_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_QUERY);
    p = r;
    r = r && special_register_inner_18_1_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPTIMIZATION | ACCELERATION
  private static boolean special_register_inner_18_1_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_28_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_OPTIMIZATION);
    if (!r) r = consumeToken(b, DB2_ACCELERATION);
    return r;
  }

  // TEMPORAL (SYSTEM_TIME | BUSINESS_TIME)
  private static boolean special_register_inner_18_1_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_TEMPORAL);
    p = r;
    r = r && special_register_inner_18_1_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM_TIME | BUSINESS_TIME
  private static boolean special_register_inner_18_1_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_36_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_SYSTEM_TIME);
    if (!r) r = consumeToken(b, DB2_BUSINESS_TIME);
    return r;
  }

  private static boolean special_register_inner_18_1_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_37")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_TIMESTAMP);
    boolean p = r;
    // Once TIMESTAMP is consumed the rule is pinned: it returns true even if the tail fails, so
    // later alternatives are not tried and the error stays here.
    r = r && current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean special_register_inner_18_1_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_39")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_TIME);
    boolean p = r;
    // Pinned on TIME like the TIMESTAMP variant. The optional ZONE step always succeeds, so r only
    // follows the TIME token.
    r = r && special_register_inner_18_1_39_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ZONE]
  private static boolean special_register_inner_18_1_39_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_39_1")) return false;
    // ZONE is optional, so a missing token is not a failure and the result is always true.
    consumeToken(b, DB2_ZONE);
    return true;
  }

  // [SQL] DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference
  static boolean sql_descriptor_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause")) return false;
    // Cheap look-ahead: only SQL or DESCRIPTOR can start this clause, so anything else fails
    // before a marker is opened.
    if (!nextTokenIs(b, "", DB2_DESCRIPTOR, DB2_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional SQL prefix always succeeds, so r here depends only on DESCRIPTOR being consumed
    // next.
    r = sql_descriptor_clause_0(b, l + 1);
    r = r && consumeToken(b, DB2_DESCRIPTOR);
    // Pin point: after DESCRIPTOR the clause is committed and returns true even if the reference
    // below is missing.
    p = r;
    r = r && report_error_(b, sql_descriptor_clause_2(b, l + 1));
    // Checks p rather than r, so the reference is still parsed after an error in the preceding
    // step. This keeps the tree usable while editing.
    r = p && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL]
  private static boolean sql_descriptor_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_0")) return false;
    consumeToken(b, DB2_SQL);
    return true;
  }

  // [LOCAL | GLOBAL]
  private static boolean sql_descriptor_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_2")) return false;
    sql_descriptor_clause_2_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean sql_descriptor_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  /**
   * Alternatives are tried in order and the first success wins. Pinned alternatives return true
   * once their prefix matches, so reordering can change which form claims an input.
   */
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_current_tail(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    if (!r) r = standard_set_5(b, l + 1);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    // A false result rolls back every token consumed by failed alternatives.
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMPILATION | ENVIRONMENT) [eq] variable_reference
  private static boolean standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_COMPILATION, DB2_ENVIRONMENT);
    r = r && eq_opt(b, l + 1);
    // Pinned after the keyword and optional '=', so a missing variable is reported as an error
    // rather than handed to the next alternative.
    p = r;
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECTION server_reference
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONNECTION);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT set_current_tail
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && standard_set_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_current_tail_luw | set_current_tail_zos | set_current_tail_is
  private static boolean standard_set_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_2_1_0(b, l + 1);
    if (!r) r = standard_set_2_1_1(b, l + 1);
    if (!r) r = standard_set_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isLuw}? set_current_tail_luw
  private static boolean standard_set_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect gate: the LUW tail is parsed only when isLuw accepts the current context.
    r = isLuw(b, l + 1);
    r = r && set_current_tail_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isZos}? set_current_tail_zos
  private static boolean standard_set_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isZos(b, l + 1);
    r = r && set_current_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isIs}? set_current_tail_is
  private static boolean standard_set_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isIs(b, l + 1);
    r = r && set_current_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENCRYPTION | PASSWORD) [eq] string_id
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_ENCRYPTION, DB2_PASSWORD);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && string_id(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT MONITOR event_monitor_reference STATE [eq] number
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_EVENT, DB2_MONITOR);
    r = r && parseReference(b, l + 1, DB2_EVENT_MONITOR_REFERENCE);
    r = r && consumeToken(b, DB2_STATE);
    r = r && eq_opt(b, l + 1);
    // Pin is set only after the whole prefix through STATE and '=', so an incomplete prefix falls
    // through to later alternatives.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGRITY FOR set_integrity_tail
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, DB2_INTEGRITY, DB2_FOR);
    p = r;
    r = r && set_integrity_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSTHRU (RESET | server_reference)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PASSTHRU);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET | server_reference
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RESET);
    // RESET is tried before the generic reference so the keyword is not taken as a server name.
    if (!r) r = parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_PATH [eq] comma_list(set_path_item)
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_PATH);
    r = r && eq_opt(b, l + 1);
    p = r;
    // comma_list calls set_path_item_parser_ once per list item.
    r = r && comma_list(b, l + 1, set_path_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE [eq] role_reference
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ROLE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER OPTION server_option_name TO string FOR SERVER server_reference
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_SERVER, DB2_OPTION);
    r = r && server_option_name(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    // Committed after TO. The string, FOR SERVER and reference are each still attempted when an
    // earlier one failed, and errors are reported in place.
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, DB2_FOR, DB2_SERVER)) && r;
    r = p && parseReference(b, l + 1, DB2_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set_11_0 [eq] standard_set_11_2 standard_set_11_3
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = standard_set_11_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    // After the pin, report_error_ records a missing user value, and the optional suffix is still
    // parsed.
    r = r && report_error_(b, standard_set_11_2(b, l + 1));
    r = p && standard_set_11_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SESSION AUTHORIZATION | SESSION_USER)
  private static boolean standard_set_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_SESSION, DB2_AUTHORIZATION);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    exit_section_(b, m, null, r);
    return r;
  }

 // USER | CURRENT_USER | SYSTEM_USER | user_reference | string
  private static boolean standard_set_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The USER, CURRENT_USER and SYSTEM_USER keywords are tried before user_reference and string,
    // so they match as keywords first.
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALLOW ADMINISTRATION]
  private static boolean standard_set_11_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_3")) return false;
    // ALLOW ADMINISTRATION is optional, so the result is true whether or not it is present.
    parseTokens(b, 0, DB2_ALLOW, DB2_ADMINISTRATION);
    return true;
  }

  /**
   * These forms follow CURRENT, or appear without it when tried directly from standard_set. The
   * first matching alternative wins.
   */
  static boolean standard_set_current_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_set_current_tail_0(b, l + 1);
    if (!r) r = standard_set_current_tail_1(b, l + 1);
    if (!r) r = standard_set_current_tail_2(b, l + 1);
    if (!r) r = standard_set_current_tail_3(b, l + 1);
    if (!r) r = standard_set_current_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TRANSFORM GROUP [eq] transform_reference
  private static boolean standard_set_current_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ISOLATION [eq] (UR | CS | RS | RR | RESET)
  private static boolean standard_set_current_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ISOLATION);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && standard_set_current_tail_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UR | CS | RR | RS | RESET
  private static boolean standard_set_current_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1_2")) return false;
    boolean r;
    // Each option is a single distinct token, so the order of these checks does not affect which
    // one matches.
    r = consumeToken(b, DB2_UR);
    if (!r) r = consumeToken(b, DB2_CS);
    if (!r) r = consumeToken(b, DB2_RR);
    if (!r) r = consumeToken(b, DB2_RS);
    if (!r) r = consumeToken(b, DB2_RESET);
    return r;
  }

  /**
   * Adapts set_path_item to the Parser interface that comma_list expects, one nesting level deeper
   * for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser set_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_path_item(b, l + 1);
    }
  };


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
  static final Parser descendent_table_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return descendent_table_type(b, l + 1);
    }
  };
  static final Parser table_checked_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_checked_option(b, l + 1);
    }
  };
  static final Parser table_unchecked_options_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_unchecked_options_0_0(b, l + 1);
    }
  };
}
