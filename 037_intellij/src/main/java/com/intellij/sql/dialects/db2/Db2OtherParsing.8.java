package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2OtherParsing {
  /**
   * One shared parser instance that comma_list calls for each element, so every item in the list
   * is parsed as a variable reference.
   */
  static final GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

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

}
