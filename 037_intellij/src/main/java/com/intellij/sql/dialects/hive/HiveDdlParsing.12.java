package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HiveDdlParsing {
  /**
   * Shared stateless Parser instance, so a rule can be passed to p_list. It adds one nesting
   * level, like a direct call.
   */
  static final Parser partition_column_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return HiveDdlParsing.partition_column_definition(builder_, level_ + 1);
    }
  };
  static final Parser partition_spec_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return HiveDdlParsing.partition_spec_0_0(builder_, level_ + 1);
    }
  };

  // HIVE_PARTITION partition_spec
  public static boolean partition_clause(PsiBuilder builder_, int level_) {
    // Returns false at the nesting limit, so deeply nested input fails this rule instead of
    // overflowing the stack.
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_clause")) return false;
    // Cheap lookahead that rejects the rule before any marker is opened.
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_PARTITION)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PARTITION_CLAUSE, null);
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_PARTITION);
    pinned_ = result_; // pin = 1
    result_ = result_ && partition_spec(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // After PARTITION is consumed the rule reports success even if the spec failed. Callers
    // therefore do not backtrack, and the error stays inside this clause.
    return result_ || pinned_;
  }

  // column_ref (EQ | EQQ) literal_expr
  public static boolean partition_col_with_value(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_col_with_value")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_SET_ASSIGNMENT, "<partition col with value>");
    result_ = HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && partition_col_with_value_1(builder_, level_ + 1);
    // The pin sits after the operator, not after the column. A bare column with no operator makes
    // this rule fail and roll back, which lets partition_spec_0_0 fall back to a plain column
    // reference. Pinning at 1 would turn every bare column into an error.
    pinned_ = result_; // pin = 2
    result_ = result_ && HiveExpressionParsing.literal_expr(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //(HIVE_OP_EQ | HIVE_OP_EQQ)
  private static boolean partition_col_with_value_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_col_with_value_1")) return false;
    boolean result_;
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_OP_EQ);
    // Either equality operator is accepted between the partition column and its value.
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_OP_EQQ);
    return result_;
  }

  // generic_identifier type_element? column_constraint? comment_clause?
  public static boolean partition_column_definition(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_column_definition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, HIVE_COLUMN_DEFINITION, "<partition column definition>");
    result_ = HiveGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    result_ = result_ && partition_column_definition_1(builder_, level_ + 1);
    result_ = result_ && partition_column_definition_2(builder_, level_ + 1);
    result_ = result_ && partition_column_definition_3(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    // There is no pin, so a failure anywhere rolls back the whole definition. The three optional
    // parts never fail on their own, so only a missing identifier can cause that.
    return result_;
  }


  // type_element?
  private static boolean partition_column_definition_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_column_definition_1")) return false;
    // The result is ignored, so an absent type is allowed. A column may be declared by name alone.
    type_element(builder_, level_ + 1);
    return true;
  }

  // column_constraint?
  private static boolean partition_column_definition_2(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_column_definition_2")) return false;
    // Optional and never fails. The constraint is tried only after the type.
    column_constraint(builder_, level_ + 1);
    return true;
  }

  // comment_clause?
  private static boolean partition_column_definition_3(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_column_definition_3")) return false;
    // Optional and never fails. The comment must come last.
    comment_clause(builder_, level_ + 1);
    return true;
  }

  // HIVE_PARTITION partition_spec location_clause?
  public static boolean partition_definition(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_definition")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_PARTITION)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PARTITION_DEFINITION, null);
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_PARTITION);
    pinned_ = result_; // pin = 1
    // report_error_ records a missing or bad spec but lets parsing continue to the location
    // clause.
    result_ = result_ && HiveGeneratedParserUtil.report_error_(builder_, partition_spec(builder_, level_ + 1));
    // pinned_ is tested first so the optional location clause is still tried after a bad partition
    // spec. A failed spec only makes the rule's result false and has already been reported by
    // report_error_.
    result_ = pinned_ && partition_definition_2(builder_, level_ + 1) && result_;
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // location_clause?
  private static boolean partition_definition_2(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_definition_2")) return false;
    // Optional, so PARTITION followed by only a spec is a complete definition.
    location_clause(builder_, level_ + 1);
    return true;
  }

  // p_list(partition_col_with_value | column_ref)
  static boolean partition_spec(PsiBuilder builder_, int level_) {
    // Each element is a col = value pair or a bare column reference.
    return HiveGeneratedParser.p_list(builder_, level_ + 1, partition_spec_0_0_parser_);
  }

  // partition_col_with_value | column_ref
  private static boolean partition_spec_0_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partition_spec_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    // The valued form must be tried first. If the bare reference came first, it would match the
    // column of "col = 1" and leave "= 1" unconsumed.
    result_ = partition_col_with_value(builder_, level_ + 1);
    if (!result_) result_ = HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // HIVE_PARTITIONED HIVE_BY p_list(partition_column_definition)
  public static boolean partitioned_by_clause(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partitioned_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_PARTITIONED)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PARTITION_BY_CLAUSE, null);
    // With pin 1, consumeTokens succeeds once PARTITIONED matches. A missing BY is reported as an
    // error rather than failing the call.
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_PARTITIONED, HIVE_BY);
    pinned_ = result_; // pin = 1
    result_ = result_ && HiveGeneratedParser.p_list(builder_, level_ + 1, partition_column_definition_parser_);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIVE_PARTITIONED HIVE_BY column_list_as_ref_list
  public static boolean partitioned_by_only_refs_clause(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partitioned_by_only_refs_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_PARTITIONED)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PARTITION_BY_CLAUSE, null);
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_PARTITIONED, HIVE_BY);
    pinned_ = result_; // pin = 1
    // Plain column references only, unlike partitioned_by_clause, which accepts full column
    // definitions with types.
    result_ = result_ && HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIVE_PARTITIONED HIVE_ON column_list_as_ref_list
  public static boolean partitioned_on_clause(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "partitioned_on_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_PARTITIONED)) return false;
    boolean result_, pinned_;
    // Produces the same element type as the PARTITIONED BY forms. Only the keyword after
    // PARTITIONED differs.
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PARTITION_BY_CLAUSE, null);
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_PARTITIONED, HIVE_ON);
    pinned_ = result_; // pin = 1
    result_ = result_ && HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // pool_reference pool_path_1
  static boolean pool_path(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_path")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    result_ = HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, HiveElementTypes.Extra.HIVE_POOL_REFERENCE);
    result_ = result_ && pool_path_1(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (DOT identifier_loose)*
  private static boolean pool_path_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_path_1")) return false;
    int pos_;
    // Zero or more ".name" segments. This method always returns true, so a pool path may be a
    // single reference.
    while (true) {
      pos_ = HiveGeneratedParserUtil.current_position_(builder_);
      if (!pool_path_1_0(builder_, level_ + 1)) break;
      // Ends the loop when an iteration succeeds without advancing, so a zero-width match can
      // never spin forever.
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(builder_, "pool_path_1", pos_)) break;
    }
    return true;
  }

  // DOT identifier_loose
  private static boolean pool_path_1_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_path_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_DOT);
    // Only a single identifier may follow each dot.
    result_ = result_ && HiveGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (ALLOC_FRACTION EQ numeric_literal)|(QUERY_PARALLELISM EQ numeric_literal)|(SCHEDULING_POLICY EQ L_STRING)|(PATH EQ pool_path)
  static boolean pool_property(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_property")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order. Each one is pinned at its keyword, so after e.g.
    // ALLOC_FRACTION matches, a bad value is reported there instead of falling through to the next
    // alternative.
    result_ = pool_property_0(builder_, level_ + 1);
    if (!result_) result_ = pool_property_1(builder_, level_ + 1);
    if (!result_) result_ = pool_property_2(builder_, level_ + 1);
    if (!result_) result_ = pool_property_3(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALLOC_FRACTION EQ numeric_literal
  private static boolean pool_property_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_property_0")) return false;
    boolean result_, pinned_;
    // No element type is given, so this section only provides rollback and error recovery and adds
    // no node of its own.
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Once ALLOC_FRACTION matches, a missing EQ is reported and the rule stays pinned.
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_ALLOC_FRACTION, HIVE_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && HiveExpressionParsing.numeric_literal(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // QUERY_PARALLELISM EQ numeric_literal
  private static boolean pool_property_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_property_1")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_QUERY_PARALLELISM, HIVE_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && HiveExpressionParsing.numeric_literal(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SCHEDULING_POLICY EQ L_STRING
  private static boolean pool_property_2(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_property_2")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // The value must be a string token, unlike the numeric properties above.
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_SCHEDULING_POLICY, HIVE_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && HiveGeneratedParserUtil.parseString(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PATH EQ pool_path
  private static boolean pool_property_3(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_property_3")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // The value is a dotted pool path, not a literal.
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_PATH, HIVE_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && pool_path(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (HIVE_CONSTRAINT constraint_reference)? HIVE_PRIMARY HIVE_KEY column_list_as_ref_list constraint_options?
  public static boolean primary_key_definition(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "primary_key_definition")) return false;
    // Either token can start the definition because the CONSTRAINT prefix is optional.
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", HIVE_CONSTRAINT, HIVE_PRIMARY)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HIVE_PRIMARY_KEY_DEFINITION, "<constraint>");
    result_ = primary_key_definition_0(builder_, level_ + 1);
    // The pin is counted after the optional prefix, so it takes effect only once PRIMARY matches.
    // A missing KEY is then reported without failing the rule.
    result_ = result_ && HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_PRIMARY, HIVE_KEY);
    pinned_ = result_; // pin = 2
    result_ = result_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // Same ordering as in partition_definition: once PRIMARY KEY is matched, constraint_options is
    // still tried even when the column list failed, so the tail of the definition keeps its
    // structure.
    result_ = pinned_ && primary_key_definition_4(builder_, level_ + 1) && result_;
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (HIVE_CONSTRAINT constraint_reference)?
  private static boolean primary_key_definition_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "primary_key_definition_0")) return false;
    primary_key_definition_0_0(builder_, level_ + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_reference
  private static boolean primary_key_definition_0_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "primary_key_definition_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_CONSTRAINT);
    // A constraint name is required once CONSTRAINT appears. Without one, the whole prefix rolls
    // back and PRIMARY must follow directly.
    result_ = result_ && HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // constraint_options?
  private static boolean primary_key_definition_4(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "primary_key_definition_4")) return false;
    constraint_options(builder_, level_ + 1);
    return true;
  }

  // privilege_type column_list_as_ref_list?
  static boolean privilege_and_columns(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "privilege_and_columns")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    result_ = privilege_type(builder_, level_ + 1);
    // The column list is optional, so a bare privilege is accepted.
    result_ = result_ && privilege_and_columns_1(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_list_as_ref_list?
  private static boolean privilege_and_columns_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "privilege_and_columns_1")) return false;
    HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  // HIVE_ALL
  //   | HIVE_ALTER
  //   | HIVE_UPDATE
  //   | HIVE_CREATE
  //   | HIVE_DROP
  //   | HIVE_INSERT
  //   | HIVE_LOCK
  //   | HIVE_SELECT
  //   | HIVE_SHOW_DATABASE
  //   | HIVE_DELETE
  static boolean privilege_type(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "privilege_type")) return false;
    boolean result_;
    // Each alternative is a single keyword, so the order only affects which token is tested first.
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_ALL);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_ALTER);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_UPDATE);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_CREATE);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_DROP);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_INSERT);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_LOCK);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_SELECT);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_SHOW_DATABASE);
    if (!result_) result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_DELETE);
    return result_;
  }

  // string (EQ string)?
  public static boolean property(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "property")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, HIVE_SET_ASSIGNMENT, "<property>");
    result_ = HiveGeneratedParserUtil.parseString(builder_, level_ + 1);
    // The first string alone is a complete property because the "= value" part is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && property_1(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (EQ string)?
  private static boolean property_1(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "property_1")) return false;
    property_1_0(builder_, level_ + 1);
    return true;
  }

  // EQ string
  private static boolean property_1_0(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "property_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_);
    // If EQ is not followed by a string, the section rolls back and the EQ is left for the caller.
    result_ = HiveGeneratedParserUtil.consumeToken(builder_, HIVE_OP_EQ);
    result_ = result_ && HiveGeneratedParserUtil.parseString(builder_, level_ + 1);
    HiveGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // HIVE_RECOVER HIVE_PARTITIONS
  static boolean recover_partitions(PsiBuilder builder_, int level_) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "recover_partitions")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HIVE_RECOVER)) return false;
    boolean result_, pinned_;
    // No element type is given, so no node is created. After RECOVER, a missing PARTITIONS is
    // reported but the rule still succeeds.
    PsiBuilder.Marker marker_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HIVE_RECOVER, HIVE_PARTITIONS);
    pinned_ = result_; // pin = 1
    HiveGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
