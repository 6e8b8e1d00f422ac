package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.is_hive;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.is_spark;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.on_table_clause;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.p_opt_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.psi.tree.IElementType;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;

public class HiveDdlParsing {
  /**
   * Callback wrapper so p_list can parse each element one level deeper.
   */
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
  /**
   * Callback wrapper so comma_list can parse each element one level deeper.
   */
  static final GeneratedParserUtilBase.Parser pool_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder, final int level) {
      return HiveDdlParsing.pool_property(builder, level + 1);
    }
  };

  // ADD constraint_definition
  static boolean add_constraint(PsiBuilder b, int l) {
    // The depth check limits nesting through l. Every nested call passes l + 1.
    if (!recursion_guard_(b, l, "add_constraint")) return false;
    // Cheap lookahead that fails before any marker is created when the clause cannot start here.
    if (!nextTokenIs(b, HIVE_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    r = r && constraint_definition(b, l + 1);
    // Unpinned, so a failure rolls back everything, including ADD. The caller can then try another
    // ADD form on the same tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | is_hive REPLACE) COLUMNS p_list<column_definition> cascade_or_restrict?
  static boolean add_or_replace_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = add_or_replace_column_clause_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, HIVE_COLUMNS));
    // Each later element is called before "&& r", so it still runs after an earlier one failed;
    // once pinned, the parser keeps consuming and reporting errors instead of abandoning the
    // clause.
    r = p && report_error_(b, HiveGeneratedParser.p_list(b, l + 1, column_definition_parser_)) && r;
    r = p && add_or_replace_column_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true whenever pinned stops the caller from trying other alternatives. A clause
    // that began with ADD or REPLACE but lacks COLUMNS stays here as an error.
    return r || p;
  }

  static private boolean add_or_replace_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    if (!r) r = add_or_replace_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static private boolean add_or_replace_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = HiveGeneratedParser.is_hive(b, l + 1);
    // REPLACE is accepted only after is_hive succeeds.
    r = r && consumeToken(b, HIVE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  static private boolean add_or_replace_column_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_3")) return false;
    // Optional element: the result is ignored and this always succeeds.
    cascade_or_restrict(b, l + 1);
    return true;
  }

  // ADD if_not_exists? partition_definition+
  static boolean add_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition")) return false;
    if (!nextTokenIs(b, HIVE_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    r = r && add_partition_1(b, l + 1);
    r = r && add_partition_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  static private boolean add_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // partition_definition +
  static private boolean add_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one partition_definition is required; further ones are taken greedily.
    r = partition_definition(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The guard breaks the loop if partition_definition succeeds without consuming input.
      // Without it, an empty match would repeat forever.
      if (!partition_definition(b, l + 1) || !empty_element_parsed_guard_(b, "add_partition_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ADMIN OPTION FOR
  public static boolean admin_option_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "admin_option_for_clause")) return false;
    if (!nextTokenIs(b, HIVE_ADMIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ADMIN_OPTION_FOR_CLAUSE, null);
    // Pin 1 commits after ADMIN. A missing OPTION or FOR is reported, not backtracked.
    r = consumeTokens(b, 1, HIVE_ADMIN, HIVE_OPTION, HIVE_FOR);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO number BUCKETS
  static boolean alter_bucket_num(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bucket_num")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_INTO);
    p = r;
    // Pinned on INTO, so a missing number or BUCKETS is reported while the clause still counts as
    // parsed.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, HIVE_BUCKETS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER INDEX index_reference on_table_clause partition_clause? REBUILD
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INDEX_STATEMENT, null);
    // Pin 2 commits the rule once ALTER INDEX have both matched. ALTER followed by anything else
    // fails without errors, so other ALTER statements can still be tried.
    r = consumeTokens(b, 2, HIVE_ALTER, HIVE_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, HiveGeneratedParser.on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, alter_index_statement_4(b, l + 1)) && r;
    r = p && consumeToken(b, HIVE_REBUILD) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  static private boolean alter_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_4")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ALTER (USER | GROUP | APPLICATION) MAPPING mapping_reference IN resource_plan_reference (TO pool_path | UNMANAGED) (WITH ORDER numeric_literal)?
  public static boolean alter_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_MAPPING_STATEMENT, null);
    r = consumeToken(b, HIVE_ALTER);
    // The pin is taken only after the mapping kind, so ALTER USER without MAPPING rewinds and
    // leaves ALTER free for other statement rules.
    r = r && alter_mapping_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HIVE_IN)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && r;
    r = p && report_error_(b, alter_mapping_statement_5(b, l + 1)) && r;
    r = p && alter_mapping_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER MAPPING | GROUP MAPPING | APPLICATION MAPPING
  static private boolean alter_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 rewinds a partial match, so USER without MAPPING leaves the input
    // untouched for the next alternative.
    r = parseTokens(b, 0, HIVE_USER, HIVE_MAPPING);
    if (!r) r = parseTokens(b, 0, HIVE_GROUP, HIVE_MAPPING);
    if (!r) r = parseTokens(b, 0, HIVE_APPLICATION, HIVE_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO pool_path | UNMANAGED)
  static private boolean alter_mapping_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If TO matches but pool_path fails, this section rolls back before UNMANAGED is tried.
    r = alter_mapping_statement_5_0(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_UNMANAGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO pool_path
  static private boolean alter_mapping_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_TO);
    r = r && pool_path(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH ORDER numeric_literal)?
  static private boolean alter_mapping_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_6")) return false;
    alter_mapping_statement_6_0(b, l + 1);
    return true;
  }

  // WITH ORDER numeric_literal
  static private boolean alter_mapping_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HIVE_WITH, HIVE_ORDER);
    r = r && HiveExpressionParsing.numeric_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) REWRITE | REBUILD
  public static boolean alter_materialized_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction")) return false;
    boolean r;
    // The frame name is the expected-item text in error messages. This rule and
    // alter_pool_instruction both produce HIVE_ALTER_INSTRUCTION nodes.
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter materialized view instruction>");
    r = alter_materialized_view_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_REBUILD);
    // Never pinned at this level, so failing every alternative returns false with nothing
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ENABLE | DISABLE) REWRITE
  static private boolean alter_materialized_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_materialized_view_instruction_0_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, HIVE_REWRITE);
    // Pinned after ENABLE or DISABLE, so a missing REWRITE is reported here. The caller then sees
    // success and does not fall through to REBUILD.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  static private boolean alter_materialized_view_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction_0_0")) return false;
    boolean r;
    // No section is needed, since at most one token is consumed and a failed consumeToken moves
    // nothing.
    r = consumeToken(b, HIVE_ENABLE);
    if (!r) r = consumeToken(b, HIVE_DISABLE);
    return r;
  }

  // ALTER MATERIALIZED VIEW materialized_view_reference alter_materialized_view_instruction
  public static boolean alter_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, HIVE_ALTER, HIVE_MATERIALIZED, HIVE_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
    r = p && alter_materialized_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION COLUMN '(' column_short_reference type_element comment_clause? ')'
  static boolean alter_partition_column_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_column_type")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 commits after PARTITION COLUMN, before the opening parenthesis. A missing "(" is
    // reported as an error.
    r = consumeTokens(b, 2, HIVE_PARTITION, HIVE_COLUMN, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, alter_partition_column_type_5(b, l + 1)) && r;
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comment_clause?
  static private boolean alter_partition_column_type_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_column_type_5")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // SET comma_list<pool_property> | UNSET SCHEDULING_POLICY | ADD TRIGGER trigger_reference | DROP TRIGGER trigger_reference
  public static boolean alter_pool_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter pool instruction>");
    r = alter_pool_instruction_0(b, l + 1);
    // Pin 1 commits after UNSET, so a missing SCHEDULING_POLICY is reported, not rolled back.
    if (!r) r = parseTokens(b, 1, HIVE_UNSET, HIVE_SCHEDULING_POLICY);
    if (!r) r = alter_pool_instruction_2(b, l + 1);
    if (!r) r = alter_pool_instruction_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SET comma_list<pool_property>
  private static boolean alter_pool_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_SET);
    p = r;
    // Pinned on SET, so an empty or malformed property list is an error in this alternative. The
    // UNSET and TRIGGER forms are not tried.
    r = r && HiveGeneratedParser.comma_list(b, l + 1, pool_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD TRIGGER trigger_reference
  private static boolean alter_pool_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after ADD alone. ADD followed by anything but TRIGGER becomes an error inside
    // this alternative, not a quiet failure.
    r = consumeTokens(b, 1, HIVE_ADD, HIVE_TRIGGER);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRIGGER trigger_reference
  private static boolean alter_pool_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, HIVE_DROP, HIVE_TRIGGER);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * These lambdas adapt rules for comma_list and opt_any. Rule wrappers pass l + 1 for depth,
   * while the single-token parser needs no depth.
   */
  static final GeneratedParserUtilBase.Parser HIVE_ENABLE_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.consumeToken(b, HIVE_ENABLE);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_resource_plan_instruction_5_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_resource_plan_instruction_5_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser resource_plan_property_key_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return resource_plan_property_key(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser resource_plan_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder, final int level) {
      return HiveDdlParsing.resource_plan_property(builder, level + 1);
    }
  };
  /* ********************************************************** */
  // ALTER POOL resource_plan_reference DOT pool_path alter_pool_instruction
  public static boolean alter_pool_statement(PsiBuilder b, int l) {
    // recursion_guard_ rejects the rule once nesting depth l passes the builder's limit. Every
    // nested call passes l + 1 so the depth keeps counting.
    if (!recursion_guard_(b, l, "alter_pool_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_POOL_STATEMENT, null);
    // ALTER POOL is the pin prefix. After both tokens match, the statement counts as recognised
    // and later gaps become error markers.
    boolean _t = consumeTokens(b, 2, HIVE_ALTER, HIVE_POOL);
    boolean _p = _t;
    // The parse call comes before "&& _t" in the later steps, so DOT, pool_path and the
    // instruction are still parsed after an earlier part fails. Each failure is reported where it
    // happens.
    _t = _t && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    _t = _p && report_error_(b, consumeToken(b, HIVE_DOT)) && _t;
    _t = _p && report_error_(b, pool_path(b, l + 1)) && _t;
    _t = _p && alter_pool_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    // Returning _t || _p keeps a pinned but broken statement as a node with errors. Callers such
    // as alter_statement then stop trying other alternatives.
    return _t || _p;
  }

  /* ********************************************************** */
  // VALIDATE
  //   | DISABLE
  //   | SET resource_plan_property (COMMA resource_plan_property)*
  //   | UNSET resource_plan_property_key (COMMA resource_plan_property_key)*
  //   | rename_resource_plan_clause
  //   | ACTIVATE (WITH REPLACE)? ENABLE?
  public static boolean alter_resource_plan_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction")) return false;
    // Alternatives are tried in order and the first match wins. A failed alternative rolls back
    // its own section, so the next one starts at the same token.
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter resource plan instruction>");
    boolean _t = consumeToken(b, HIVE_VALIDATE);
    if (!_t) _t = consumeToken(b, HIVE_DISABLE);
    if (!_t) _t = alter_resource_plan_instruction_2(b, l + 1);
    if (!_t) _t = alter_resource_plan_instruction_3(b, l + 1);
    if (!_t) _t = rename_resource_plan_clause(b, l + 1);
    // ACTIVATE (WITH REPLACE)? and ENABLE go through opt_any as a pair of sub-parsers rather than
    // a fixed sequence.
    if (!_t) _t = HiveGeneratedParser.opt_any(b, l + 1, HIVE_ENABLE_parser_, alter_resource_plan_instruction_5_1_parser_);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // SET resource_plan_property (COMMA resource_plan_property)*
  private static boolean alter_resource_plan_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_2")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    // Needs SET and at least one property. A SET with no property fails and is rolled back.
    _t = _t && HiveGeneratedParser.comma_list(b, l + 1, resource_plan_property_parser_);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // UNSET resource_plan_property_key (COMMA resource_plan_property_key)*
  private static boolean alter_resource_plan_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_UNSET);
    _t = _t && HiveGeneratedParser.comma_list(b, l + 1, resource_plan_property_key_parser_);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // ACTIVATE (WITH REPLACE)?
  private static boolean alter_resource_plan_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_5_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_ACTIVATE);
    _t = _t && alter_resource_plan_instruction_5_1_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // (WITH REPLACE)?
  private static boolean alter_resource_plan_instruction_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_5_1_1")) return false;
    // The result is ignored, so the optional WITH REPLACE never fails ACTIVATE.
    parseTokens(b, 0, HIVE_WITH, HIVE_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // ALTER RESOURCE PLAN resource_plan_reference alter_resource_plan_instruction
  public static boolean alter_resource_plan_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_RESOURCE_PLAN_STATEMENT, null);
    // With pin 2, once ALTER RESOURCE match, a missing PLAN is reported as an error instead of
    // failing the rule.
    boolean _t = consumeTokens(b, 2, HIVE_ALTER, HIVE_RESOURCE, HIVE_PLAN);
    boolean _p = _t;
    _t = _t && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    // A missing plan reference was already reported, yet the instruction is still parsed, so one
    // typo does not hide the rest.
    _t = _p && alter_resource_plan_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    return _t || _p;
  }

  /* ********************************************************** */
  // SET (dbproperties_clause
  //   | OWNER (USER | ROLE)? role_reference
  //   | LOCATION string)
  public static boolean alter_schema_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction")) return false;
    // This is a quick rejection before opening a section. Every alternative here begins with SET.
    if (!nextTokenIs(b, HIVE_SET)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean _t = consumeToken(b, HIVE_SET);
    _t = _t && alter_schema_instruction_1(b, l + 1);
    // The node is typed HIVE_ALTER_INSTRUCTION only on success. On failure the input is rolled
    // back.
    exit_section_(b, m, HIVE_ALTER_INSTRUCTION, _t);
    return _t;
  }

  // dbproperties_clause
  //   | OWNER (USER | ROLE)? role_reference
  //   | LOCATION string
  private static boolean alter_schema_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // dbproperties_clause is tried first. OWNER and LOCATION follow only if it fails and rolls
    // back.
    boolean _t = dbproperties_clause(b, l + 1);
    if (!_t) _t = alter_schema_instruction_1_1(b, l + 1);
    if (!_t) _t = alter_schema_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, _t);
    return _t;
  }

  // OWNER (USER | ROLE)? role_reference
  private static boolean alter_schema_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean _t = consumeToken(b, HIVE_OWNER);
    _t = _t && alter_schema_instruction_1_1_1(b, l + 1);
    _t = _t && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, _t);
    return _t;
  }

  // (USER | ROLE)?
  private static boolean alter_schema_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1_1")) return false;
    // The result is ignored, so a bare OWNER role_reference is accepted.
    alter_schema_instruction_1_1_1_0(b, l + 1);
    return true;
  }

  // USER | ROLE
  private static boolean alter_schema_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1_1_0")) return false;
    // No section is needed here because a failed single-token consume leaves the input untouched.
    boolean _t = consumeToken(b, HIVE_USER);
    if (!_t) _t = consumeToken(b, HIVE_ROLE);
    return _t;
  }

  // LOCATION string
  private static boolean alter_schema_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_2")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_LOCATION);
    _t = _t && parseString(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /* ********************************************************** */
  // ALTER (DATABASE | SCHEMA) sql_schema_reference alter_schema_instruction
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_SCHEMA_STATEMENT, null);
    boolean _t = consumeToken(b, HIVE_ALTER);
    // The pin is set only after ALTER and DATABASE or SCHEMA. ALTER followed by anything else
    // fails cleanly so alter_statement can try the next alternative.
    _t = _t && alter_schema_statement_1(b, l + 1);
    boolean _p = _t;
    _t = _t && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    _t = _p && alter_schema_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    return _t || _p;
  }

  // DATABASE | SCHEMA
  private static boolean alter_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_1")) return false;
    boolean _t = consumeToken(b, HIVE_DATABASE);
    if (!_t) _t = consumeToken(b, HIVE_SCHEMA);
    return _t;
  }

  /* ********************************************************** */
  // alter_schema_statement
  //   | alter_table_statement
  //   | alter_view_statement
  //   | {is_hive()}? (
  //           alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement)
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // Every alternative starts with ALTER. The first pinned one to match its keyword prefix claims
    // the input, even if its body has errors.
    PsiBuilder.Marker _l = enter_section_(b, l, _COLLAPSE_, HIVE_ALTER_STATEMENT, "<alter statement>");
    boolean _t = alter_schema_statement(b, l + 1);
    if (!_t) _t = alter_table_statement(b, l + 1);
    if (!_t) _t = alter_view_statement(b, l + 1);
    if (!_t) _t = alter_statement_3(b, l + 1);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // {is_hive()}? (
  //           alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement)
  private static boolean alter_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // The Hive-only statements are reached only when is_hive(...) is true; otherwise this branch
    // fails without consuming.
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && alter_statement_3_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement
  private static boolean alter_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_3_1")) return false;
    boolean _t = alter_materialized_view_statement(b, l + 1);
    if (!_t) _t = alter_index_statement(b, l + 1);
    if (!_t) _t = alter_resource_plan_statement(b, l + 1);
    if (!_t) _t = alter_pool_statement(b, l + 1);
    if (!_t) _t = alter_trigger_statement(b, l + 1);
    if (!_t) _t = alter_mapping_statement(b, l + 1);
    return _t;
  }

  /* ********************************************************** */
  // {is_hive()}?
  //           (skewed_by_clause
  //            | not_skewed_clause
  //            | not_stored_clause
  //            | SET skewed_location
  //            | touch_clause
  //            | exchange_partition
  //            | archive_partition
  //            | alter_partition_column_type)
  //      | rename_to_clause
  //      | rename_column_clause
  //      | add_constraint
  //      | drop_constraint
  //      | add_partition
  //      | rename_partition
  //      | recover_partitions
  //      | drop_partition
  //      | alter_table_or_partition_instruction
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _COLLAPSE_, HIVE_ALTER_INSTRUCTION, "<alter table instruction>");
    // The Hive-only group goes first. With is_hive(...) false it fails without consuming and the
    // general alternatives follow.
    boolean _t = alter_table_instruction_0(b, l + 1);
    if (!_t) _t = rename_to_clause(b, l + 1);
    if (!_t) _t = rename_column_clause(b, l + 1);
    if (!_t) _t = add_constraint(b, l + 1);
    if (!_t) _t = drop_constraint(b, l + 1);
    if (!_t) _t = add_partition(b, l + 1);
    if (!_t) _t = rename_partition(b, l + 1);
    if (!_t) _t = recover_partitions(b, l + 1);
    if (!_t) _t = drop_partition(b, l + 1);
    // This is last because its partition_clause is optional and its SET forms overlap the
    // alternatives above. Trying it earlier could take input meant for them.
    if (!_t) _t = alter_table_or_partition_instruction(b, l + 1);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // {is_hive()}?
  //            (skewed_by_clause
  //             | not_skewed_clause
  //             | not_stored_clause
  //             | SET skewed_location
  //             | touch_clause
  //             | exchange_partition
  //             | archive_partition
  //             | alter_partition_column_type)
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // skewed_by_clause
  //             | not_skewed_clause
  //             | not_stored_clause
  //             | SET skewed_location
  //             | touch_clause
  //             | exchange_partition
  //             | archive_partition
  //             | alter_partition_column_type
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker _l = enter_section_(b);
    boolean _t = skewed_by_clause(b, l + 1);
    if (!_t) _t = not_skewed_clause(b, l + 1);
    if (!_t) _t = not_stored_clause(b, l + 1);
    // SET skewed_location is also accepted by the general SET branch. In Hive mode it is matched
    // here first, otherwise it falls through to that branch.
    if (!_t) _t = alter_table_instruction_0_1_3(b, l + 1);
    if (!_t) _t = touch_clause(b, l + 1);
    if (!_t) _t = exchange_partition(b, l + 1);
    if (!_t) _t = archive_partition(b, l + 1);
    if (!_t) _t = alter_partition_column_type(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // SET skewed_location
  private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    _t = _t && skewed_location(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /* ********************************************************** */
  // partition_clause? alter_table_or_partition_instruction_1
  static boolean alter_table_or_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = alter_table_or_partition_instruction_0(b, l + 1);
    _t = _t && alter_table_or_partition_instruction_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // partition_clause?
  private static boolean alter_table_or_partition_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_0")) return false;
    // The result is ignored, so the clause is optional and this always returns true.
    partition_clause(b, l + 1);
    return true;
  }

  /**
   * Covers SET forms, enable_clause, column updates, statistics, change/add/replace/drop column
   * and alter_bucket_num, tried in this order.
   */
  private static boolean alter_table_or_partition_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // Each alternative runs inside this section, so a failed partial match is rolled back before
    // the next one.
    _t = alter_table_or_partition_instruction_1_0(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_1(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_2(b, l + 1);
    if (!_t) _t = enable_clause(b, l + 1);
    if (!_t) _t = update_columns_clause(b, l + 1);
    if (!_t) _t = update_statistics(b, l + 1);
    if (!_t) _t = change_column_clause(b, l + 1);
    if (!_t) _t = add_or_replace_column_clause(b, l + 1);
    if (!_t) _t = drop_column_clause(b, l + 1);
    if (!_t) _t = alter_bucket_num(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // SET alter_table_or_partition_instruction_1_0_1
  private static boolean alter_table_or_partition_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    _t = _t && alter_table_or_partition_instruction_1_0_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /**
   * These are what may follow SET: a Hive-only file format, location, tblproperties, a Hive-only
   * form, serdeproperties or skewed_location.
   */
  private static boolean alter_table_or_partition_instruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = alter_table_or_partition_instruction_1_0_1_0(b, l + 1);
    if (!_t) _t = location_clause(b, l + 1);
    if (!_t) _t = tblproperties_clause(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_0_1_3(b, l + 1);
    if (!_t) _t = serdeproperties_clause(b, l + 1);
    if (!_t) _t = skewed_location(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // {is_hive()}? fileformat_clause
  private static boolean alter_table_or_partition_instruction_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // fileformat_clause is accepted after SET only when is_hive(...) is true.
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && fileformat_clause(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // serde_clause [HIVE_WITH serdeproperties_clause]
  private static boolean alter_table_or_partition_instruction_1_0_1_3(PsiBuilder b, int l) {
    // Every rule starts with this guard. Parsing fails instead of overflowing the stack when
    // nesting depth l grows too large.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = serde_clause(b, l + 1);
    r = r && alter_table_or_partition_instruction_1_0_1_3_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [HIVE_WITH serdeproperties_clause]
  private static boolean alter_table_or_partition_instruction_1_0_1_3_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3_1")) return false;
    // The result is ignored because the bracketed part is optional. A missing WITH clause still
    // counts as success, with no tokens consumed.
    alter_table_or_partition_instruction_1_0_1_3_1_0(b, l + 1);
    return true;
  }

  // HIVE_WITH serdeproperties_clause
  private static boolean alter_table_or_partition_instruction_1_0_1_3_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3_1_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WITH);
    r = r && serdeproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNSET tblproperties_if_exists_clause
  private static boolean alter_table_or_partition_instruction_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNSET);
    r = r && tblproperties_if_exists_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hive (compact_clause | HIVE_CONCATENATE | not_clustered | not_sorted | clustered_by_clause)
  private static boolean alter_table_or_partition_instruction_1_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // is_hive is a gate checked before any tokens are taken. If it fails, none of the grouped
    // alternatives are tried.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && alter_table_or_partition_instruction_1_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // compact_clause
  //   | HIVE_CONCATENATE
  //   | not_clustered
  //   | not_sorted
  //   | clustered_by_clause
  private static boolean alter_table_or_partition_instruction_1_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_2_1")) return false;
    boolean r;
    // The order matters when alternatives share a leading token, since the first one that matches
    // is kept.
    r = compact_clause(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONCATENATE);
    if (!r) r = not_clustered(b, l + 1);
    if (!r) r = not_sorted(b, l + 1);
    if (!r) r = clustered_by_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_TABLE table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // This cheap first-token check avoids creating a marker when the statement cannot start here.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    // ALTER TABLE is the pin: once both keywords match, the statement node is kept and the rule
    // returns true even if the rest fails. Later gaps become error marks rather than a rollback.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_TABLE_STATEMENT, null);
    // Pin 2 means both keywords must match before the result counts as pinned. ALTER alone does
    // not commit, so sibling ALTER statements can still be tried.
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_TABLE);
    p = r;
    // report_error_ records a missing or bad table reference but lets the parse go on to the
    // instruction.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p comes first so the instruction is still parsed after a bad reference. The trailing r keeps
    // that earlier failure in the result.
    r = p && alter_table_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success whenever the keywords were pinned. Callers therefore stop
    // trying other alternatives after ALTER TABLE.
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_WHEN trigger_expr HIVE_DO trigger_action
  // | HIVE_ADD TO (HIVE_UNMANAGED | HIVE_POOL pool_path)
  // | HIVE_DROP FROM (HIVE_UNMANAGED | HIVE_POOL pool_path)
  public static boolean alter_trigger_instruction(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction")) return false;
    boolean r;
    // No alternative here is pinned, so a full failure rolls back all tokens. The frame name is
    // used when reporting what was expected.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_INSTRUCTION, "<alter trigger instruction>");
    // Alternatives are tried in order and the first that matches wins. A failed alternative leaves
    // the builder where it started.
    r = alter_trigger_instruction_0(b, l + 1);
    if (!r) r = alter_trigger_instruction_1(b, l + 1);
    if (!r) r = alter_trigger_instruction_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HIVE_WHEN trigger_expr HIVE_DO trigger_action
  private static boolean alter_trigger_instruction_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHEN);
    // -1 is passed as the lowest priority bound, so the whole trigger expression is taken before
    // DO.
    r = r && trigger_expr(b, l + 1, -1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DO);
    r = r && trigger_action(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_ADD TO (HIVE_UNMANAGED | HIVE_POOL pool_path)
  private static boolean alter_trigger_instruction_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Pin 0 means ADD TO commits nothing, so a failed match rolls back and the DROP alternative
    // can run.
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_ADD, HiveTypes.HIVE_TO);
    r = r && alter_trigger_instruction_1_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_UNMANAGED | HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_1_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNMANAGED);
    if (!r) r = alter_trigger_instruction_1_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_1_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1_2_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_POOL);
    r = r && pool_path(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_DROP FROM (HIVE_UNMANAGED | HIVE_POOL pool_path)
  private static boolean alter_trigger_instruction_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_FROM);
    r = r && alter_trigger_instruction_2_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_UNMANAGED | HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_2_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNMANAGED);
    if (!r) r = alter_trigger_instruction_2_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_2_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_POOL);
    r = r && pool_path(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_TRIGGER resource_plan_reference HIVE_DOT trigger_reference
  // alter_trigger_instruction
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_TRIGGER_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_TRIGGER);
    p = r;
    // Each part after the pin is attempted in turn. A missing reference or dot is reported but
    // does not stop the trigger reference and instruction from being parsed.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    // The dot is required between the resource plan and trigger references. Its absence only adds
    // an error mark.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DOT)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && alter_trigger_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET tblproperties_clause
  //   | UNSET tblproperties_if_exists_clause
  //   | view_query_clause
  //   | is_hive (touch_clause | exchange_partition | archive_partition)
  //   | rename_to_clause
  //   | add_constraint
  //   | drop_constraint
  //   | add_partition
  //   | rename_partition
  //   | drop_partition
  public static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction")) return false;
    boolean r;
    // Both SET and UNSET alternatives consume their keyword first. A failure in their property
    // clause rolls back to let the later alternatives try.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_INSTRUCTION, "<alter view instruction>");
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = view_query_clause(b, l + 1);
    // The touch, exchange and archive forms are tried only behind the is_hive gate. Other view
    // instructions do not depend on it.
    if (!r) r = alter_view_instruction_3(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = add_constraint(b, l + 1);
    if (!r) r = drop_constraint(b, l + 1);
    if (!r) r = add_partition(b, l + 1);
    if (!r) r = rename_partition(b, l + 1);
    if (!r) r = drop_partition(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SET tblproperties_clause
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SET);
    r = r && tblproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNSET tblproperties_if_exists_clause
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNSET);
    r = r && tblproperties_if_exists_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hive (touch_clause | exchange_partition | archive_partition)
  private static boolean alter_view_instruction_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_3")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The gate runs before any token is consumed, so failing it leaves nothing to roll back except
    // the empty section.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && alter_view_instruction_3_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // touch_clause | exchange_partition | archive_partition
  private static boolean alter_view_instruction_3_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_3_1")) return false;
    boolean r;
    r = touch_clause(b, l + 1);
    if (!r) r = exchange_partition(b, l + 1);
    if (!r) r = archive_partition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_VIEW view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_VIEW_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_VIEW);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && alter_view_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AND WAIT
  public static boolean and_wait_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "and_wait_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AND)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AND_WAIT_CLAUSE, null);
    // With pin 1, AND alone commits the clause. A missing WAIT becomes an error inside
    // HIVE_AND_WAIT_CLAUSE, and the clause still returns true.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_AND, HiveTypes.HIVE_WAIT);
    p = r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (HIVE_ARCHIVE | HIVE_UNARCHIVE) partition_clause
  static boolean archive_partition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "archive_partition")) return false;
    // Either keyword may start the rule. Any other token returns false before a marker is made.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_ARCHIVE, HiveTypes.HIVE_UNARCHIVE)) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = archive_partition_0(b, l + 1);
    r = r && partition_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_ARCHIVE | HIVE_UNARCHIVE
  private static boolean archive_partition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "archive_partition_0")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ARCHIVE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNARCHIVE);
    return r;
  }

  /* ********************************************************** */
  // HIVE_AS string
  public static boolean as_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "as_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AS)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AS_CLAUSE, null);
    // AS is the pin. After it, a missing string is reported as an error inside HIVE_AS_CLAUSE
    // rather than undoing the AS.
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_AS top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "as_query_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AS)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AS_QUERY_CLAUSE, null);
    // As with as_clause, AS commits the node. A query that fails to parse is marked as an error
    // under HIVE_AS_QUERY_CLAUSE.
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p = r;
    r = r && HiveDmlParsing.top_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (HIVE_ASC|HIVE_DESC)
  static boolean asc_desc_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "asc_desc_clause")) return false;
    // No section marker is opened, so the matched keyword becomes a plain token in the parent
    // node.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_ASC, HiveTypes.HIVE_DESC)) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ASC);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DESC);
    return r;
  }

  /* ********************************************************** */
  // HIVE_BACKUP [backup_statement_1_0_0 unquoted_text] HIVE_TO unquoted_text
  public static boolean backup_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_BACKUP)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_BACKUP_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_BACKUP);
    p = r;
    // The optional part always returns true, so report_error_ never fires here. It keeps the same
    // pattern as the following steps.
    r = r && HiveGeneratedParserUtil.report_error_(b, backup_statement_1(b, l + 1));
    // TO is required even when the optional part is absent. If it is missing, the error is
    // reported and unquoted_text is still tried.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_TO)) && r;
    r = p && unquoted_text(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [backup_statement_1_0_0 unquoted_text]
  private static boolean backup_statement_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement_1")) return false;
    // The result is ignored because the bracketed part is optional. When it does not match, its
    // section rolls back and TO is expected next.
    backup_statement_1_0(b, l + 1);
    return true;
  }

  // backup_statement_1_0_0 unquoted_text
  private static boolean backup_statement_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement_1_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Both parts must match for the optional group to be kept. A partial match is rolled back by
    // exit_section_.
    r = backup_statement_1_0_0(b, l + 1);
    r = r && unquoted_text(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !HIVE_TO
  private static boolean backup_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_statement_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the _NOT_ section always rolls back what it consumes, so this succeeds,
    // consuming nothing, only when the next token is not HIVE_TO.
    boolean r = !consumeToken(b, HiveTypes.HIVE_TO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // HIVE_CASCADE | HIVE_RESTRICT
  static boolean cascade_or_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_or_restrict")) return false;
    // Fails fast, consuming nothing, when the next token is neither keyword, so callers can treat
    // this as optional.
    if (!nextTokenIs(b, "", HIVE_CASCADE, HIVE_RESTRICT)) return false;
    boolean r;
    r = consumeToken(b, HiveTypes.HIVE_CASCADE);
    if (!r) r = consumeToken(b, HiveTypes.HIVE_RESTRICT);
    return r;
  }

  /* ********************************************************** */
  // HIVE_CHANGE (HIVE_COLUMN)? old_and_new_column_name type_element (column_constraint constraint_options?)? constraint_definition? comment_clause? (HIVE_FIRST | HIVE_AFTER column_name)? cascade_or_restrict?
  static boolean change_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause")) return false;
    if (!nextTokenIs(b, HIVE_CHANGE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_CHANGE);
    p = r;
    // From here on every part is parsed even after an earlier one failed. The call sits before "&&
    // r", so it still runs, and report_error_ records the failure instead of stopping. The parser
    // can then resync on later parts.
    r = r && report_error_(b, change_column_clause_1(b, l + 1));
    // Checks p rather than r, so a missing column name does not stop parsing of the type and the
    // options that follow.
    r = p && report_error_(b, old_and_new_column_name(b, l + 1)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_6(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_7(b, l + 1)) && r;
    // This is the last part, so it is not wrapped in report_error_; the section exit reports its
    // failure.
    r = p && change_column_clause_8(b, l + 1) && r;
    // Pinned on HIVE_CHANGE. Once that keyword is consumed the clause is kept and reported as
    // matched, even if later parts failed.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_COLUMN)?
  private static boolean change_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_1")) return false;
    // Optional token. A miss consumes nothing and the rule still succeeds.
    consumeToken(b, HIVE_COLUMN);
    return true;
  }

  // (column_constraint constraint_options?)?
  private static boolean change_column_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4")) return false;
    change_column_clause_4_0(b, l + 1);
    return true;
  }

  // column_constraint constraint_options?
  private static boolean change_column_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = column_constraint(b, l + 1);
    p = r;
    r = r && change_column_clause_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_options?
  private static boolean change_column_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4_0_1")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  // constraint_definition?
  private static boolean change_column_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_5")) return false;
    constraint_definition(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean change_column_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_6")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // (HIVE_FIRST | HIVE_AFTER column_name)?
  private static boolean change_column_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7")) return false;
    change_column_clause_7_0(b, l + 1);
    return true;
  }

  // HIVE_FIRST | HIVE_AFTER column_name
  private static boolean change_column_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_FIRST);
    if (!r) r = change_column_clause_7_0_1(b, l + 1);
    // Plain section: on failure both branches are rolled back, so the optional wrapper above
    // consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_AFTER column_name
  private static boolean change_column_clause_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_AFTER);
    // Pinned on HIVE_AFTER. "AFTER" with no column name still counts as a match, with an error,
    // instead of rolling back.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_or_restrict?
  private static boolean change_column_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_8")) return false;
    cascade_or_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_CHECK root_expr
  public static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, HIVE_CHECK)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CHECK_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_CHECK);
    p = r;
    r = r && HiveExpressionParsing.root_expr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'clustered' 'by' column_list_as_ref_list sorted_by_clause? num_buckets_clause
  public static boolean clustered_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_CLUSTERED)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CLUSTERED_BY_CLAUSE, null);
    boolean r;
    boolean p;
    // With a pin of 1, the run counts as matched once HIVE_CLUSTERED is consumed, even if HIVE_BY
    // is missing. The clause is then pinned.
    r = consumeTokens(b, 1, HIVE_CLUSTERED, HIVE_BY);
    p = r;
    r = r && report_error_(b, HiveGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, clustered_by_clause_3(b, l + 1)) && r;
    // The bucket count is required. Its failure makes r false, but the clause is still returned as
    // matched because p is set.
    r = p && num_buckets_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sorted_by_clause?
  private static boolean clustered_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_by_clause_3")) return false;
    sorted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'collection' 'items' 'terminated' 'by' string
  public static boolean collection_items_terminated_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_items_terminated_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_COLLECTION)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLLECTION_ITEMS_TERMINATED_BY_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, HIVE_COLLECTION, HIVE_ITEMS, HIVE_TERMINATED, HIVE_BY);
    p = r;
    // Pinned on the keyword run. A missing terminator string is reported as an error and does not
    // undo the clause.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier comment_clause?
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    // Unpinned. If the identifier fails, the whole definition is rolled back and the list parser
    // sees no element.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comment_clause?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list(column_alias_definition)
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    // A list must start with '('. Anything else fails without building a node.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = HiveGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, HIVE_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /**
   * Adapter so p_list can parse each element. It adds one to the depth, so the recursion guard
   * counts list nesting.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? check_clause constraint_options?
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CHECK, HIVE_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_check_constraint_definition_0(b, l + 1);
    r = r && check_clause(b, l + 1);
    // The pin is set only after the CHECK clause. A "CONSTRAINT name" followed by something else
    // fails and is rolled back, leaving it for the other constraint kinds.
    p = r;
    r = r && column_check_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_0")) return false;
    column_check_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_check_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_check_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition | column_foreign_key_definition | column_primary_key_definition | column_unique_constraint_definition | column_check_constraint_definition | column_default_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // Order matters: the first alternative that matches wins. Several alternatives accept the same
    // optional "CONSTRAINT name" prefix. Each pins only after its own keyword, so a failed attempt
    // rolls the prefix back and the next alternative parses it again.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_default_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? HIVE_DEFAULT value_expression constraint_options?
  public static boolean column_default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, HIVE_DEFAULT);
    // Pinned after HIVE_DEFAULT, not after the optional name, for the same reason as the CHECK
    // variant.
    p = r;
    r = r && report_error_(b, HiveExpressionParsing.value_expression(b, l + 1));
    // Trailing options are optional, so this only adds to r; an error in the value expression is
    // already recorded.
    r = p && column_default_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_0")) return false;
    column_default_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_default_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_default_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element column_constraint? comment_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    // Pinned on the column name: once an identifier is read, the definition stays even if the type
    // is missing. That keeps a partial column in the tree while typing.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    boolean p;
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    // column_definition_2 always returns true, so report_error_ never fires here. It only marks
    // where a constraint may appear.
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_constraint?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    column_constraint(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? foreign_key_references_clause constraint_options?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    // Pinned only once the REFERENCES clause parsed. A bare "CONSTRAINT name" is rolled back for
    // the next alternative.
    p = r;
    r = r && column_foreign_key_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    column_foreign_key_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_foreign_key_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition_0 HIVE_NOT HIVE_NULL column_not_null_constraint_definition_3
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Lookahead on CONSTRAINT or NOT. Any other token fails at once, before a section is opened.
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_not_null_constraint_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, HIVE_NOT, HIVE_NULL);
    // Pinned after "NOT NULL"; up to that point a failure rolls back completely.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // (CONSTRAINT constraint_reference)?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    // Depth guard: l grows by one per nested rule, and past the limit the rule fails without
    // consuming input.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    // The result is ignored, so this optional part always succeeds. A CONSTRAINT without a valid
    // reference is undone inside the inner section.
    column_not_null_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_not_null_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT constraint_reference)? PRIMARY KEY constraint_options?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    // Early exit: only CONSTRAINT or PRIMARY can start this rule. "<constraint>" is the name shown
    // in the expected-token message.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "<constraint>", HiveTypes.HIVE_CONSTRAINT, HiveTypes.HIVE_PRIMARY)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil
      .enter_section_(b, l, 0, HiveTypes.HIVE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r = column_primary_key_definition_0(b, l + 1);
    // Pin index 1 makes PRIMARY alone commit: if KEY is missing, an error is reported and the call
    // still returns true. If PRIMARY is missing, r is false and exit_section_ rolls back the
    // CONSTRAINT name consumed above, so another rule can parse the same prefix.
    r = r && HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_PRIMARY, HiveTypes.HIVE_KEY);
    boolean p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule returns true and keeps its node even if the options after PRIMARY KEY
    // are malformed. The caller then treats the constraint as found.
    return r || p;
  }

  // (CONSTRAINT constraint_reference)?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    column_primary_key_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_primary_key_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT constraint_reference)? UNIQUE constraint_options?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "<constraint>", HiveTypes.HIVE_CONSTRAINT, HiveTypes.HIVE_UNIQUE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil
      .enter_section_(b, l, 0, HiveTypes.HIVE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = column_unique_constraint_definition_0(b, l + 1);
    // UNIQUE is the pin point. A CONSTRAINT name not followed by UNIQUE is rolled back with the
    // section.
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNIQUE);
    boolean p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CONSTRAINT constraint_reference)?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    column_unique_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_unique_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(',' | '>' | ';')
  static boolean comma_angle_bracket_semicolon_recover(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_angle_bracket_semicolon_recover")) return false;
    // Modifier 16 opens a negative-lookahead section. The token checks below are rolled back at
    // exit, so this predicate never consumes input. It holds while the next token is not a comma,
    // '>' or ';'; a rule recovering with it skips tokens until one of these appears.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !comma_angle_bracket_semicolon_recover_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ',' | '>' | ';'
  private static boolean comma_angle_bracket_semicolon_recover_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_angle_bracket_semicolon_recover_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_COMMA);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_OP_GT);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // COMMENT<<parseString>>
  public static boolean comment_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comment_clause")) return false;
    // Only COMMENT can start this clause. Anything else fails at once without opening a section.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_COMMENT)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_COMMENT_CLAUSE, null);
    // COMMENT pins the clause, so a missing string is reported while the clause keeps its node.
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMMENT);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COMPACT<<parseString>> and_wait_clause? (WITH OVERWRITE tblproperties_clause)?
  static boolean compact_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_COMPACT)) return false;
    // No element type is given, so the clause makes no node of its own and its tokens belong to
    // the enclosing node.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMPACT);
    boolean p = r;
    // A missing string after COMPACT is reported but does not stop the optional clauses below.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1));
    // Each later part runs whenever the statement is pinned, even after an earlier part failed,
    // because p is tested first and r last. report_error_ marks the failed part and passes its
    // result on, so a missing string still lets the optional clauses parse.
    r = p && HiveGeneratedParserUtil.report_error_(b, compact_clause_2(b, l + 1)) && r;
    r = p && compact_clause_3(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // and_wait_clause?
  private static boolean compact_clause_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_2")) return false;
    and_wait_clause(b, l + 1);
    return true;
  }

  // (WITH OVERWRITE tblproperties_clause)?
  private static boolean compact_clause_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_3")) return false;
    compact_clause_3_0(b, l + 1);
    return true;
  }

  // WITH OVERWRITE tblproperties_clause
  private static boolean compact_clause_3_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_3_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Pin 0: WITH not followed by OVERWRITE rolls back the whole group and leaves WITH for
    // whatever follows.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_WITH, HiveTypes.HIVE_OVERWRITE);
    r = r && tblproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_check_constraint_definition | primary_key_definition | unique_constraint_definition | foreign_key_definition
  static boolean constraint_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_definition")) return false;
    boolean r = column_check_constraint_definition(b, l + 1);
    // This is an ordered choice: the first rule returning true wins. A pinned rule returns true
    // despite errors, so later alternatives are then not tried.
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ((ENABLE | DISABLE) (VALIDATE | NOVALIDATE)? | ENFORCED | NOT ENFORCED) (RELY | NORELY)?
  static boolean constraint_options(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    // If no option keyword matches, r and p stay false and exit_section_ leaves the input
    // untouched. The caller's optional wrapper then still succeeds.
    boolean r = constraint_options_0(b, l + 1);

    // The section pins as soon as an option keyword matched. Because the RELY/NORELY part is
    // optional and always succeeds, the result is then true.
    boolean p = r;
    r = r && constraint_options_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ENABLE | DISABLE) (VALIDATE | NOVALIDATE)? | ENFORCED | NOT ENFORCED
  private static boolean constraint_options_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins. If none matches, exit_section_
    // restores the position.
    boolean r = constraint_options_0_0(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ENFORCED);
    // With pin 1, NOT alone commits this alternative. A missing ENFORCED is reported as an error,
    // and the options still count as matched.
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 1, HiveTypes.HIVE_NOT, HiveTypes.HIVE_ENFORCED);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) (VALIDATE | NOVALIDATE)?
  private static boolean constraint_options_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = constraint_options_0_0_0(b, l + 1);

    // ENABLE or DISABLE pins. VALIDATE/NOVALIDATE is optional, so this returns true once the first
    // keyword matched.
    boolean p = r;
    r = r && constraint_options_0_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  private static boolean constraint_options_0_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_0")) return false;
    // ENABLE is tried before DISABLE; the two never overlap, so the order does not change the
    // result.
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ENABLE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DISABLE);
    return r;
  }

  // (VALIDATE | NOVALIDATE)?
  private static boolean constraint_options_0_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_1")) return false;
    constraint_options_0_0_1_0(b, l + 1);
    return true;
  }

  // VALIDATE | NOVALIDATE
  private static boolean constraint_options_0_0_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_1_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_VALIDATE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_NOVALIDATE);
    return r;
  }

  // (RELY | NORELY)?
  private static boolean constraint_options_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_1")) return false;
    constraint_options_1_0(b, l + 1);
    return true;
  }

  // RELY | NORELY
  private static boolean constraint_options_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_1_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RELY);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_NORELY);
    return r;
  }

  /* ********************************************************** */
  // CREATE FUNCTION function_reference as_clause using_resource_list_clause?
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_FUNCTION_STATEMENT, null);
    boolean r = create_function_statement_0(b, l + 1);
    boolean p = r;
    // The reference is parsed only if CREATE FUNCTION matched. Later parts ignore r and run as
    // long as the statement is pinned.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && HiveGeneratedParserUtil.report_error_(b, as_clause(b, l + 1)) && r;
    // The trailing resource list is optional and always succeeds, so it never changes r by itself.
    r = p && create_function_statement_3(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // With pin 0 both tokens must match, or neither stays consumed.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_FUNCTION);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using_resource_list_clause?
  private static boolean create_function_statement_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_3")) return false;
    using_resource_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE INDEX index_reference on_table_column_list_clause as_clause with_deferred_rebuild_clause?  idxproperties_clause? in_table_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? comment_clause?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_INDEX_STATEMENT, null);
    // Pin 2 equals the token count, so CREATE alone commits nothing. If INDEX does not follow, the
    // section rolls back and the other statements starting with CREATE can be tried.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_INDEX);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // A failed clause is marked and parsing goes on, so an error in the ON part still lets the AS
    // part and the optional clauses be recognised.
    r = p && HiveGeneratedParserUtil.report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, as_clause(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_7(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_8(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_9(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_10(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_11(b, l + 1)) && r;
    // The last part has no report_error_, since exit_section_ handles the failure of a pinned
    // section itself.
    r = p && create_index_statement_12(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_deferred_rebuild_clause?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_5")) return false;
    with_deferred_rebuild_clause(b, l + 1);
    return true;
  }

  // idxproperties_clause?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_6")) return false;
    idxproperties_clause(b, l + 1);
    return true;
  }

  // in_table_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    in_table_clause(b, l + 1);
    return true;
  }

  // table_row_format_clause?
  private static boolean create_index_statement_8(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_8")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean create_index_statement_9(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_9")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean create_index_statement_10(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_10")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean create_index_statement_11(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_11")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean create_index_statement_12(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_12")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TEMPORARY MACRO macro_reference macro_parameter_list value_expression
  public static boolean create_macro_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_macro_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_MACRO_STATEMENT, null);
    // As in create_index_statement, all three keywords must match before the statement pins.
    // CREATE on its own is left for other statements.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 3, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_TEMPORARY, HiveTypes.HIVE_MACRO);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             HiveElementTypes.Extra.HIVE_MACRO_REFERENCE));
    r = p && HiveGeneratedParserUtil.report_error_(b, macro_parameter_list(b, l + 1)) && r;
    // A failed expression here leaves the pinned statement with an error rather than rolling back
    // the keywords and macro name.
    r = p && HiveExpressionParsing.value_expression(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE create_mapping_statement_1 Mapping_reference IN Resource_plan_reference (TO pool_path | UNMANAGED) [ 'with order' numeric_literal ]
  public static boolean create_mapping_statement(final PsiBuilder builder, final int level) {
    // Returns false once level passes the parser's depth limit; the name labels that case.
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement")) return false;
    // Cheap first-token check before any section is opened, so input that does not start with
    // CREATE returns false at once.
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    // Once pinned, exit_section_ closes this section as HIVE_CREATE_MAPPING_STATEMENT even when
    // later parts failed.
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level,
                                                0, HiveTypes.HIVE_CREATE_MAPPING_STATEMENT, null);
    boolean result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_CREATE);
    result = result && create_mapping_statement_1(builder, level + 1);
    // The statement commits once CREATE and the mapping kind have both matched. Before that, a
    // failure returns false.
    final boolean pinned = result;
    // At this step result still equals pinned, so gating on result here is the same as gating on
    // pinned.
    result = result && HiveGeneratedParserUtil.report_error_(builder,
      HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
    // From here on each step is gated on pinned, not on result, and the call comes before "&&
    // result". Every later part is therefore still parsed after an earlier part failed. Swapping
    // the operands would stop parsing at the first failure.
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_IN)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder,
          HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_mapping_statement_5(builder, level + 1)) && result;
    // The trailing optional part is not wrapped in report_error_, unlike the middle parts. It
    // returns true unless the recursion guard stops it.
    result = pinned && create_mapping_statement_6(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the statement reports success even if a later part failed, so callers such as
    // create_statement do not go on to try another alternative.
    return result || pinned;
  }

  // 'USER MAPPING' | 'GROUP MAPPING' | 'APPLICATION MAPPING'
  private static boolean create_mapping_statement_1(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_1")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Each alternative needs both tokens. A lone USER is rolled back, so the GROUP and APPLICATION
    // alternatives start from the same token.
    boolean result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_USER, HiveTypes.HIVE_MAPPING);
    if (!result) {
      result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_GROUP, HiveTypes.HIVE_MAPPING);
    }
    if (!result) {
      result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_APPLICATION, HiveTypes.HIVE_MAPPING);
    }
    // With result false the section is rolled back, so a failed mapping kind consumes nothing.
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /*
  to pool_path
  | UNMANAGED
  ;
  */
  private static boolean create_mapping_statement_5(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_5")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order; the first one that matches ends the choice.
    boolean result = create_mapping_statement_5_0(builder, level + 1);
    if (!result) {
      result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_UNMANAGED);
    }
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // to pool_path
  private static boolean create_mapping_statement_5_0(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_5_0")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // A TO without a pool path is rolled back. The choice then tries UNMANAGED, which cannot match
    // at TO, so the whole choice fails and is reported by create_mapping_statement.
    boolean result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_TO);
    result = result && HiveDdlParsing.pool_path(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ 'with order' numeric_literal ]
  private static boolean create_mapping_statement_6(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_6")) return false;
    // The result is ignored because the clause is optional. Only the recursion guard can make this
    // method return false.
    create_mapping_statement_6_0(builder, level + 1);
    return true;
  }

  // 'with order' numeric_literal
  private static boolean create_mapping_statement_6_0(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_6_0")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Pin 0 means no partial match counts. WITH without ORDER makes the call fail, and the section
    // is then rolled back, leaving WITH unconsumed.
    boolean result = HiveGeneratedParserUtil.consumeTokens(builder, 0, HiveTypes.HIVE_WITH, HiveTypes.HIVE_ORDER);
    result = result && HiveExpressionParsing.numeric_literal(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // CREATE MATERIALIZED VIEW [IF NOT EXISTS]
  //   Materialized_view_reference
  // [DISABLE REWRITE]
  // [COMMENT view_comment]
  // [PARTITIONED ON (col_name, col_name, ...)]
  // [table_row_format_clause]
  // [table_file_format_clause]
  // [LOCATION hdfs_path]
  // [TBLPROPERTIES ("property_name"="property_value", ...)]
  // view_query_clause
  public static boolean create_materialized_view_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean result;
    boolean pinned;
    // With pin 2 the call counts as matched once CREATE and MATERIALIZED are consumed, even if
    // VIEW is missing, so the statement pins at that point.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_MATERIALIZED, HiveTypes.HIVE_VIEW);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_3(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_5(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_6(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_7(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_8(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_9(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_10(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_11(builder, level + 1)) && result;
    // The query clause is the last part and is required. Unlike the clauses before it, it is not
    // wrapped in report_error_.
    result = pinned && HiveDdlParsing.view_query_clause(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF NOT EXISTS]
  private static boolean create_materialized_view_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_3")) return false;
    // IF NOT EXISTS may be absent; in that case nothing is consumed and the step still succeeds.
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [DISABLE REWRITE]
  private static boolean create_materialized_view_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_5")) return false;
    HiveDdlParsing.disable_rewrite_clause(builder, level + 1);
    return true;
  }

  // [COMMENT view_comment]
  private static boolean create_materialized_view_statement_6(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_6")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // [PARTITIONED ON (col_name, col_name, ...)]
  private static boolean create_materialized_view_statement_7(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_7")) return false;
    HiveDdlParsing.partitioned_on_clause(builder, level + 1);
    return true;
  }

  // [table_row_format_clause]
  private static boolean create_materialized_view_statement_8(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_8")) return false;
    HiveDdlParsing.table_row_format_clause(builder, level + 1);
    return true;
  }

  // [table_file_format_clause]
  private static boolean create_materialized_view_statement_9(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_9")) return false;
    HiveDdlParsing.table_file_format_clause(builder, level + 1);
    return true;
  }

  // [LOCATION hdfs_path]
  private static boolean create_materialized_view_statement_10(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_10")) return false;
    HiveDdlParsing.location_clause(builder, level + 1);
    return true;
  }

  // [TBLPROPERTIES ("property_name"="property_value", ...)]
  private static boolean create_materialized_view_statement_11(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_11")) return false;
    HiveDdlParsing.tblproperties_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE POOL Resource_plan_reference  '.' pool_path 'with' pool_property (, pool_property)*
  // ;
  public static boolean create_pool_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_POOL_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Only two tokens, so the pin index is never reached inside the call; the statement pins
    // through the next line once both tokens match.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_POOL);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_DOT)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveDdlParsing.pool_path(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH)) && result;
    // The property list ends the chain, so its result feeds straight into result without
    // report_error_.
    result = pinned && HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.pool_property_parser_) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CREATE RESOURCE PLAN [IF NOT EXISTS] Resource_plan_reference [LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*]
  // ;
  public static boolean create_resource_plan_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_RESOURCE_PLAN_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Pin 2 again: CREATE RESOURCE alone is enough to commit to this statement.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_RESOURCE, HiveTypes.HIVE_PLAN);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_resource_plan_statement_3(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && result;
    result = pinned && create_resource_plan_statement_5(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF NOT EXISTS]
  private static boolean create_resource_plan_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_3")) return false;
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*]
  private static boolean create_resource_plan_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5")) return false;
    // Neither LIKE nor WITH present is accepted; nothing is consumed.
    create_resource_plan_statement_5_0(builder, level + 1);
    return true;
  }

  // LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*
  private static boolean create_resource_plan_statement_5_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    boolean result = create_resource_plan_statement_5_0_0(builder, level + 1);
    if (!result) result = create_resource_plan_statement_5_0_1(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // LIKE Resource_plan_reference
  private static boolean create_resource_plan_statement_5_0_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0_0")) return false;
    // No element type is given, so this section only scopes the pin and rollback and adds no tree
    // node of its own.
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_LIKE);
    // After LIKE the branch is committed. A missing reference still leaves the branch returning
    // true, so the WITH alternative is not tried.
    pinned = result; // pin = 1
    result = result && HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH resource_plan_property (, resource_plan_property)*
  private static boolean create_resource_plan_statement_5_0_1(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0_1")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH);
    // After WITH the branch is committed. A bad property list still returns true and does not fall
    // back to another alternative.
    pinned = result; // pin = 1
    result = result && HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.resource_plan_property_parser_);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CREATE ROLE Role_reference
  public static boolean create_role_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_role_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_ROLE_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_ROLE);
    pinned = result;
    // The role reference is the only part after the pin. A missing reference leaves result false,
    // but the statement still returns true through pinned.
    result = result && HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (CREATE DATABASE | 'CREATE SCHEMA') [IF NOT EXISTS] Schema_reference [COMMENT 'comment'] [LOCATION ''] [WITH DBPROPERTIES (' = ', ...)]
  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_SCHEMA_STATEMENT, null);
    boolean result;
    boolean pinned;
    // The schema statement pins on CREATE DATABASE or CREATE SCHEMA as a unit, never on CREATE
    // alone.
    result = create_schema_statement_0(builder, level + 1);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_1(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_3(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_4(builder, level + 1)) && result;
    result = pinned && create_schema_statement_5(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATE DATABASE | 'CREATE SCHEMA'
  private static boolean create_schema_statement_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Both tokens must match. On a partial match the tokens are rolled back, so the CREATE SCHEMA
    // alternative starts from the same CREATE.
    boolean result = HiveGeneratedParserUtil.parseTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_DATABASE);
    if (!result) result = HiveGeneratedParserUtil.parseTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_SCHEMA);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [IF NOT EXISTS]
  private static boolean create_schema_statement_1(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_1")) return false;
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [COMMENT 'comment']
  private static boolean create_schema_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_3")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // [LOCATION '']
  private static boolean create_schema_statement_4(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4")) return false;
    HiveDdlParsing.location_clause(builder, level + 1);
    return true;
  }

  // [WITH DBPROPERTIES (' = ', ...)]
  private static boolean create_schema_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_5")) return false;
    // The result is ignored: with no WITH the statement simply ends after the optional LOCATION
    // clause.
    create_schema_statement_5_0(builder, level + 1);
    return true;
  }

  // WITH DBPROPERTIES (' = ', ...)
  private static boolean create_schema_statement_5_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_5_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH);
    // Once WITH is matched, a missing properties clause fails inside this branch instead of
    // leaving WITH unparsed.
    pinned = result; // pin = 1
    result = result && dbproperties_clause(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // create_schema_statement
  // | create_table_statement
  // | create_view_statement
  // | create_function_statement
  // | create_temporary_function_statement
  // | <<is_hive>> create_statement_5_1
  public static boolean create_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_statement")) return false;
    // Alternatives are tried in order, and each one first checks for CREATE. The first to pin
    // wins, so order matters wherever two statements share leading keywords. The frame name labels
    // the rule in error messages.
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 1, HiveTypes.HIVE_CREATE_STATEMENT, "<create statement>");
    boolean result = create_schema_statement(builder, level + 1);
    if (!result) result = create_table_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = create_function_statement(builder, level + 1);
    if (!result) result = create_temporary_function_statement(builder, level + 1);
    if (!result) result = create_statement_5(builder, level + 1);
    // This rule never pins itself: when no alternative matches it returns false, and the section
    // is rolled back.
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // <<is_hive>> create_statement_5_1
  private static boolean create_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_statement_5")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // The last alternative is reached only when is_hive passes.
    boolean result = HiveGeneratedParser.is_hive(builder, level + 1);
    result = result && create_statement_5_1(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Adapter so the property rule can be passed to p_opt_list as a Parser; it adds one nesting
  // level like every other rule call here.
  static final GeneratedParserUtilBase.Parser property_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveDdlParsing.property(b, l + 1);
    }
  };

  // create_materialized_view_statement
  //   | create_index_statement
  //   | create_macro_statement
  //   | create_role_statement
  //   | create_resource_plan_statement
  //   | create_pool_statement
  //   | create_trigger_statement
  //   | create_mapping_statement
  private static boolean create_statement_5_1(PsiBuilder b, int l) {
    // Every rule starts with this guard, which returns false once the nesting level l runs too
    // deep, so each call passes l + 1.
    if (!recursion_guard_(b, l, "create_statement_5_1")) return false;
    boolean r;
    // Alternatives are tried in this order and the first that returns true wins, so later ones
    // never see input an earlier one accepted.
    r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_macro_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_resource_plan_statement(b, l + 1);
    if (!r) r = create_pool_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_mapping_statement(b, l + 1);
    return r;
  }

  /* ***************************************************** */
  // create_table_statement:
  //   {
  //       spark spark_create_table_statement
  //   } |
  //   {
  //       hive hive_create_table_statement
  //   }
  //
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // Not pinned: if neither dialect form matches, the whole rule fails and no
    // HIVE_CREATE_TABLE_STATEMENT node is kept.
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r;
    // The Spark form is tried before the Hive form; each is gated by its dialect check, so at most
    // one can apply.
    r = create_table_statement_0(b, l + 1);
    if (!r) r = create_table_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // spark spark_create_table_statement
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check comes first so the Spark grammar is never attempted under another dialect;
    // the section rolls back on failure.
    r = is_spark(b, l + 1);
    r = r && spark_create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hive hive_create_table_statement
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hive(b, l + 1);
    r = r && hive_create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_temporary_function_statement: create temporary function - function_reference as_clause using_resource_list_clause?
  public static boolean create_temporary_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement")) return false;
    // Cheap early exit: without a leading CREATE no section is opened at all.
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_,
        HIVE_CREATE_TEMPORARY_FUNCTION_STATEMENT, null);
    r = create_temporary_function_statement_0(b, l + 1);
    // Pin point: once CREATE TEMPORARY FUNCTION matched, the statement is committed and returns
    // true even if later parts fail.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // Written as p && part && r so each remaining part is still parsed after an earlier error,
    // letting recovery continue; r keeps the first failure.
    r = p && report_error_(b, as_clause(b, l + 1)) && r;
    r = p && create_temporary_function_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create temporary function
  private static boolean create_temporary_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no partial commit here: all three keywords must match or the header fails.
    r = consumeTokens(b, 0, HIVE_CREATE, HIVE_TEMPORARY, HIVE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_resource_list_clause?
  private static boolean create_temporary_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement_3")) return false;
    using_resource_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_trigger_statement: create trigger resource_plan_reference '.' trigger_reference when trigger_expr do trigger_action
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_TRIGGER_STATEMENT, null);
    // With pin 2 and only two tokens, both CREATE and TRIGGER must match before the statement is
    // committed.
    r = consumeTokens(b, 2, HIVE_CREATE, HIVE_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HIVE_DOT)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_WHEN)) && r;
    r = p && report_error_(b, trigger_expr(b, l + 1, -1)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_DO)) && r;
    r = p && trigger_action(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_view_statement: create_view_intro if_not_exists? view_reference column_alias_list? comment_clause? partitioned_on_clause? tblproperties_clause? view_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    p = r;
    // Optional pieces always return true, so report_error_ only matters for the reference and the
    // trailing query clause.
    r = r && report_error_(b, create_view_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create view | create [or_replace] [spark_global_temporary] view
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain CREATE VIEW is tried as a unit first; only if it does not match is the longer form
    // with optional modifiers tried.
    r = parseTokens(b, 0, HIVE_CREATE, HIVE_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create [or_replace] [spark_global_temporary] view
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_CREATE);
    r = r && create_view_statement_0_1_1(b, l + 1);
    r = r && create_view_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, HIVE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [or_replace]
  private static boolean create_view_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_1")) return false;
    // Optional: the result is ignored and this part always succeeds.
    or_replace(b, l + 1);
    return true;
  }

  // [spark_global_temporary]
  private static boolean create_view_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_2")) return false;
    spark_global_temporary(b, l + 1);
    return true;
  }

  // if_not_exists?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partitioned_on_clause?
  private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
    partitioned_on_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // dbproperties_clause: DBPROPERTIES p_opt_list[property]
  public static boolean dbproperties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbproperties_clause")) return false;
    if (!nextTokenIs(b, HIVE_DBPROPERTIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DBPROPERTIES_CLAUSE, null);
    // Only the DBPROPERTIES keyword commits the clause; the property list after it may still fail
    // and be reported.
    r = consumeToken(b, HIVE_DBPROPERTIES);
    p = r;
    // p_opt_list receives the property adapter rather than calling property directly.
    r = r && p_opt_list(b, l + 1, property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | use_schema_statement
  //   | hive [grant_statement | revoke_statement | import_table_statement]
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets this node fold into its only child when that child covers the same range,
    // avoiding an extra wrapper level.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = use_schema_statement(b, l + 1);
    // Tried last: grant, revoke and import are accepted only under the Hive dialect.
    if (!r) r = ddl_statement_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // hive [grant_statement | revoke_statement | import_table_statement]
  private static boolean ddl_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hive(b, l + 1);
    r = r && ddl_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant_statement | revoke_statement | import_table_statement
  private static boolean ddl_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement_4_1")) return false;
    boolean r;
    r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = import_table_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DISABLE REWRITE
  public static boolean disable_rewrite_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disable_rewrite_clause")) return false;
    if (!nextTokenIs(b, HIVE_DISABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DISABLE_REWRITE_CLAUSE, null);
    // Pin 1: DISABLE alone commits the clause, so a missing REWRITE is reported as an error
    // instead of failing the clause.
    r = consumeTokens(b, 1, HIVE_DISABLE, HIVE_REWRITE);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_column_clause: drop column_reference
  static boolean drop_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_column_clause")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    // _NONE_ with no element type: the section exists only for pin and error handling and produces
    // no node of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_DROP);
    p = r;
    // After DROP the clause is committed; a missing column reference gives an error but the rule
    // still returns true.
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_constraint: drop constraint constraint_reference
  static boolean drop_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_constraint")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: the clause commits only after both DROP and CONSTRAINT matched.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_CONSTRAINT);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_function_statement: drop [temporary] function if_exists? function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_FUNCTION_STATEMENT, null);
    r = drop_function_statement_0(b, l + 1);
    r = r && drop_function_statement_1(b, l + 1);
    // The pin sits after the header and the optional IF EXISTS, so only the function reference may
    // be missing once committed.
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop [temporary] function
  private static boolean drop_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The shorter DROP FUNCTION form is tried first; when TEMPORARY follows DROP it fails and the
    // longer form is tried from the same position.
    r = parseTokens(b, 0, HIVE_DROP, HIVE_FUNCTION);
    if (!r) r = parseTokens(b, 0, HIVE_DROP, HIVE_TEMPORARY, HIVE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_exists?
  private static boolean drop_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement: drop index if_exists? index_reference on_table_clause
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_INDEX_STATEMENT, null);
    // Pin 2 commits on DROP INDEX; the optional IF EXISTS, the index reference and ON table are
    // then parsed with error recovery.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_macro_statement: DROP TEMPORARY MACRO if_exists? macro_reference
  public static boolean drop_macro_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_macro_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_MACRO_STATEMENT, null);
    // Pin 2 with three tokens: DROP TEMPORARY already commits this statement, so a missing MACRO
    // is reported as an error rather than letting other DROP TEMPORARY rules be tried.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_TEMPORARY, HIVE_MACRO);
    p = r;
    r = r && report_error_(b, drop_macro_statement_3(b, l + 1));
    r = p && parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MACRO_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_macro_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_macro_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

    /*
      drop_mapping_statement
          : HIVE_DROP (
                HIVE_USER
              | HIVE_GROUP
              | HIVE_APPLICATION
            ) HIVE_MAPPING mappingName=HIVE_MAPPING_REFERENCE
            HIVE_IN rpName=HIVE_RESOURCE_PLAN_REFERENCE
    */
    public static boolean drop_mapping_statement(PsiBuilder b, int l) {
        // recursion_guard_ returns false once the depth l gets too large. Each nested call passes
        // l + 1, so a runaway grammar stops instead of overflowing the stack.
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_mapping_statement")) return false;
        // This is a cheap look-ahead: it rejects any non-DROP token before a marker is created.
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_MAPPING_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DROP);
        r = r && drop_mapping_statement_1(b, l + 1);
        // The rule pins only after DROP plus USER, GROUP or APPLICATION and MAPPING all match. So
        // DROP ROLE or any other DROP form rolls back here without leaving an error.
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
        // "p && ... && r" still parses this element when an earlier one failed, so recovery goes
        // on to the following tokens. report_error_ records the error at the point it happened.
        // The last element is not wrapped, and its failure is left to exit_section_.
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_IN)) && r;
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // A pinned but incomplete statement still returns true. In drop_statement this stops any
        // later alternative from being tried. For example, "DROP USER MAPPING" with nothing after
        // it still yields a HIVE_DROP_MAPPING_STATEMENT with errors.
        return r || p;
    }

    // HIVE_USER HIVE_MAPPING
    //               | HIVE_GROUP HIVE_MAPPING
    //               | HIVE_APPLICATION HIVE_MAPPING
    private static boolean drop_mapping_statement_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_mapping_statement_1")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        // With pin 0, both tokens must match. A lone USER with no MAPPING fails, and the section
        // exit rewinds it so the next pair can be tried.
        r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_USER, HiveTypes.HIVE_MAPPING);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_GROUP, HiveTypes.HIVE_MAPPING);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_APPLICATION, HiveTypes.HIVE_MAPPING);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /*
drop_materialized_view_statement
  :
	HIVE_DROP HIVE_MATERIALIZED HIVE_VIEW (if_exists_clause)? sqlView=SQL_MATERIALIZED_VIEW_REFERENCE
	;
    */
    public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_MATERIALIZED_VIEW_STATEMENT, null);
        boolean r, p;
        // The pin argument 2 commits the call once DROP MATERIALIZED has matched. "DROP
        // MATERIALIZED" with VIEW missing is then reported as an error inside this statement, not
        // treated as a different rule.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_MATERIALIZED, HiveTypes.HIVE_VIEW);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_materialized_view_statement_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_materialized_view_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_statement_3")) return false;
        // The result is ignored, so the optional clause can never fail the rule that calls it. The
        // same applies to every helper below that returns true unconditionally.
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
    drop_partition
    : HIVE_DROP (if_exists_clause)? drop_partition_clause (COMMA drop_partition_clause)*
            (ignore_protection_clause)?
            HIVE_PURGE?
            for_replication_clause?
      ;
    */
    static boolean drop_partition(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        // No element type is passed, so no node of its own is built. The tokens belong to
        // whichever node the caller is building.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DROP);
        r = r && drop_partition_1(b, l + 1);
        r = r && HiveGeneratedParser.comma_list(b, l + 1, drop_partition_clause_parser_);
        // Unlike the statements, this rule pins only after the whole comma list of PARTITION
        // clauses. A bare DROP, or DROP followed by anything but PARTITION, fails and is rewound
        // completely.
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_partition_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, drop_partition_4(b, l + 1)) && r;
        r = p && drop_partition_5(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_partition_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (ignore_protection_clause)?
    private static boolean drop_partition_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_3")) return false;
        ignore_protection_clause(b, l + 1);
        return true;
    }

    // HIVE_PURGE?
    private static boolean drop_partition_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_4")) return false;
        HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PURGE);
        return true;
    }

    // for_replication_clause?
    private static boolean drop_partition_5(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_5")) return false;
        HiveDmlParsing.for_replication_clause(b, l + 1);
        return true;
    }

    /**
     * comma_list and p_list take a Parser callback, so these static instances wrap the rule
     * methods. Each call adds one more level to l.
     */
    static final GeneratedParserUtilBase.Parser drop_partition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return HiveDdlParsing.drop_partition_clause(b, l + 1);
        }
    };

    /*
      drop_partition_clause
        : HIVE_PARTITION drop_partition_spec
      ;
    */
    public static boolean drop_partition_clause(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_clause")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_PARTITION)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_PARTITION_CLAUSE, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PARTITION);
        // Once PARTITION is consumed the clause is committed. A missing or broken spec is reported
        // inside HIVE_DROP_PARTITION_CLAUSE.
        p = r;
        r = r && drop_partition_spec(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
    drop_partition_col_with_value
        : SQL_COLUMN_SHORT_REFERENCE comparison_operator literal_expr
      ;
      */
    public static boolean drop_partition_col_with_value(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_col_with_value")) return false;
        // The node built here has the type HIVE_SET_ASSIGNMENT, not a drop-partition type. Code
        // that walks the tree must look for that type. The quoted name is used in "expected" error
        // messages.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_SET_ASSIGNMENT, "<drop partition col with value>");
        boolean r, p;
        r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        r = r && drop_partition_col_with_value_1(b, l + 1);
        // The pin comes after the column and operator. A column with no operator fails without an
        // error, which lets drop_partition_spec_0_0 fall back to a bare column. "col = " with no
        // literal is kept as an error.
        p = r;
        r = r && HiveExpressionParsing.literal_expr(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HIVE_OP_EQ | HIVE_OP_NEQ2 | HIVE_OP_LE | HIVE_OP_LT | HIVE_OP_GE | HIVE_OP_GT
    private static boolean drop_partition_col_with_value_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_col_with_value_1")) return false;
        boolean r;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_EQ);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_NEQ2);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_LE);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_LT);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_GE);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_GT);
        return r;
    }

    // p_list of drop_partition_spec_0_0 items
    static boolean drop_partition_spec(PsiBuilder b, int l) {
        return HiveGeneratedParser.p_list(b, l + 1, drop_partition_spec_0_0_parser_);
    }

    /* ********************************************************** */
    // 	drop_partition_col_with_value
    //	| SQL_COLUMN_SHORT_REFERENCE
    /* ********************************************************** */
    private static boolean drop_partition_spec_0_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_spec_0_0")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = drop_partition_col_with_value(b, l + 1);
        if (!r) r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static final GeneratedParserUtilBase.Parser drop_partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return HiveDdlParsing.drop_partition_spec_0_0(b, l + 1);
        }
    };

    /*
      drop_pool_statement
        : HIVE_DROP HIVE_POOL rpName=HIVE_RESOURCE_PLAN_REFERENCE HIVE_DOT poolPath=pool_path
       ;
    */
    public static boolean drop_pool_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_pool_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_POOL_STATEMENT, null);
        boolean r, p;
        // The statement is committed only when both DROP and POOL match. After that, a missing
        // plan name, dot or pool path is reported and the node is kept. For example, "DROP POOL rp
        // ." still yields HIVE_DROP_POOL_STATEMENT.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_POOL);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DOT)) && r;
        r = p && pool_path(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
         drop_resource_plan_statement
         :  HIVE_DROP HIVE_RESOURCE HIVE_PLAN (if_exists_clause)? rpName=HIVE_RESOURCE_PLAN_REFERENCE
         ;
    */
    public static boolean drop_resource_plan_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_resource_plan_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_RESOURCE_PLAN_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_RESOURCE, HiveTypes.HIVE_PLAN);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_resource_plan_statement_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_resource_plan_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_resource_plan_statement_3")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
    drop_role_statement
       : HIVE_DROP HIVE_ROLE (if_exists_clause)? role=SQL_ROLE_REFERENCE
       ;
    */
    public static boolean drop_role_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_ROLE_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_ROLE);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_role_statement_2(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_role_statement_2(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_2")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
      drop_schema_statement
   :
   (HIVE_DROP HIVE_DATABASE | HIVE_DROP HIVE_SCHEMA) (if_exists_clause)? sqlSchema=SQL_SCHEMA_REFERENCE (HIVE_RESTRICT | HIVE_CASCADE)?
	;
  */
    public static boolean drop_schema_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_SCHEMA_STATEMENT, null);
        boolean r, p;
        // The DATABASE/SCHEMA pair decides the pin. DROP TABLE and other forms fail here and are
        // rewound, so drop_statement can try them next.
        r = drop_schema_statement_0(b, l + 1);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_schema_statement_1(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
        r = p && drop_schema_statement_3(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HIVE_DROP HIVE_DATABASE | HIVE_DROP HIVE_SCHEMA
    private static boolean drop_schema_statement_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_0")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_DATABASE);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_SCHEMA);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (if_exists_clause)?
    private static boolean drop_schema_statement_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (HIVE_RESTRICT | HIVE_CASCADE)?
    private static boolean drop_schema_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3")) return false;
        // RESTRICT and CASCADE are optional, and at most one of them is consumed.
        drop_schema_statement_3_0(b, l + 1);
        return true;
    }

    // RESTRICT | CASCADE
    private static boolean drop_schema_statement_3_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3_0")) return false;
        boolean r;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RESTRICT);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CASCADE);
        return r;
    }

    /*
   drop_statement
   : drop_schema_statement
   | drop_table_statement
   | drop_view_statement
   | drop_function_statement
   | { HiveGeneratedParser.is_hive(b, l + 1) }?  (
         drop_materialized_view_statement
       | drop_index_statement
       | drop_macro_statement
       | drop_role_statement
       | drop_resource_plan_statement
       | drop_pool_statement
       | drop_trigger_statement
       | drop_mapping_statement
       )
   ;
    */
    public static boolean drop_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
        // Modifier 1 is the collapse flag of GeneratedParserUtilBase. The frame name "<drop
        // statement>" is what error messages report when no alternative matches.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 1, HiveTypes.HIVE_DROP_STATEMENT, "<drop statement>");
        boolean r;
        // The alternatives are tried in order, and the first one that pins wins. Each one pins
        // only on its own distinctive keywords, so a mismatch costs a rollback rather than a wrong
        // error.
        r = drop_schema_statement(b, l + 1);
        if (!r) r = drop_table_statement(b, l + 1);
        if (!r) r = drop_view_statement(b, l + 1);
        if (!r) r = drop_function_statement(b, l + 1);
        if (!r) r = drop_statement_4(b, l + 1);
        // This rule never pins. If nothing matches, the whole section is rewound with no partial
        // node.
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // { HiveGeneratedParser.is_hive(b, l + 1) }?  (
    //          drop_materialized_view_statement
    //        | drop_index_statement
    //        | drop_macro_statement
    //        | drop_role_statement
    //        | drop_resource_plan_statement
    //        | drop_pool_statement
    //        | drop_trigger_statement
    //        | drop_mapping_statement
    //        )
    private static boolean drop_statement_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_4")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The extra statements below are parsed only when is_hive succeeds. Otherwise DROP
        // MATERIALIZED VIEW, DROP ROLE and the rest fail here, and the section is rewound.
        r = HiveGeneratedParser.is_hive(b, l + 1);
        r = r && drop_statement_4_1(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    //          drop_materialized_view_statement
    //        | drop_index_statement
    //        | drop_macro_statement
    //        | drop_role_statement
    //        | drop_resource_plan_statement
    //        | drop_pool_statement
    //        | drop_trigger_statement
    //        | drop_mapping_statement
    private static boolean drop_statement_4_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_4_1")) return false;
        boolean r;
        r = drop_materialized_view_statement(b, l + 1);
        if (!r) r = drop_index_statement(b, l + 1);
        if (!r) r = drop_macro_statement(b, l + 1);
        if (!r) r = drop_role_statement(b, l + 1);
        if (!r) r = drop_resource_plan_statement(b, l + 1);
        if (!r) r = drop_pool_statement(b, l + 1);
        if (!r) r = drop_trigger_statement(b, l + 1);
        if (!r) r = drop_mapping_statement(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // HIVE_DROP HIVE_TABLE (if_exists_clause)? sqlTable=SQL_TABLE_REFERENCE
    //        (HIVE_PURGE)?
    //        for_replication_clause?
    //
    /* ********************************************************** */
    public static boolean drop_table_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_TABLE_STATEMENT, null);
        boolean r, p;
        // Pinning after DROP TABLE means a statement such as "DROP TABLE IF EXISTS" with no name
        // still produces HIVE_DROP_TABLE_STATEMENT. The missing reference is marked as an error.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_TABLE);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
        r = p && HiveGeneratedParserUtil.report_error_(b, drop_table_statement_4(b, l + 1)) && r;
        // PURGE must come before the replication clause. A PURGE written after it is not consumed
        // by this rule.
        r = p && drop_table_statement_5(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_table_statement_2(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (HIVE_PURGE)?
    private static boolean drop_table_statement_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
        HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PURGE);
        return true;
    }

    // for_replication_clause?
    private static boolean drop_table_statement_5(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_5")) return false;
        HiveDmlParsing.for_replication_clause(b, l + 1);
        return true;
    }

  /**
   * Adapter so comma_list can call principal_specification once per item; level_ + 1 keeps the
   * recursion depth counted.
   */
  final static GeneratedParserUtilBase.Parser principal_specification_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return HiveOtherParsing.principal_specification(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser privilege_and_columns_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return privilege_and_columns(builder_, level_ + 1);
    }
  };

  // DROP TRIGGER pool_reference '.' trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder builder_, int level_) {
    // Gives up once nesting passes the guard's depth limit, so deeply nested input cannot overflow
    // the stack.
    if (!recursion_guard_(builder_, level_, "drop_trigger_statement")) return false;
    // Quick check before any marker is made; anything not starting with DROP fails at once with
    // nothing to roll back.
    if (!nextTokenIs(builder_, HIVE_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_DROP_TRIGGER_STATEMENT, null);
    // Pin 2 means the rule commits only after both DROP and TRIGGER match. DROP alone leaves it
    // unpinned, so the section rolls back and another DROP rule can try the same tokens.
    result_ = consumeTokens(builder_, 2, HIVE_DROP, HIVE_TRIGGER);
    pinned_ = result_;
    // report_error_ records a missing pool reference but lets the later parts still be parsed.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, HiveElementTypes.Extra.HIVE_POOL_REFERENCE));
    // pinned_ is tested first, not result_, so the dot and the trigger reference are still parsed
    // after an earlier failure. This keeps error recovery going through the whole statement.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, HIVE_DOT)) && result_;
    result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the rule returns true even with errors. The partial text still becomes a
    // HIVE_DROP_TRIGGER_STATEMENT node, and the caller does not try other alternatives.
    return result_ || pinned_;
  }

  // DROP VIEW if_exists_clause? view_reference
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!nextTokenIs(builder_, HIVE_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_DROP_VIEW_STATEMENT, null);
    // Same pin 2 as DROP TRIGGER: DROP without VIEW rolls back without an error.
    result_ = consumeTokens(builder_, 2, HIVE_DROP, HIVE_VIEW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, drop_view_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement_2")) return false;
    // Optional part: the result is ignored and the method always returns true.
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE)
  //   (NO_DROP CASCADE? | OFFLINE)
  static boolean enable_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause")) return false;
    // The empty frame name leaves this keyword pair out of "expected" messages. The section has no
    // element type, so its tokens belong to the enclosing node.
    if (!nextTokenIs(builder_, "", HIVE_DISABLE, HIVE_ENABLE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = enable_clause_0(builder_, level_ + 1);
    // ENABLE or DISABLE commits; a missing NO_DROP or OFFLINE after it is reported as an error,
    // not a rollback.
    pinned_ = result_;
    result_ = result_ && enable_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (ENABLE | DISABLE)
  private static boolean enable_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, HIVE_ENABLE);
    if (!result_) result_ = consumeToken(builder_, HIVE_DISABLE);
    return result_;
  }

  // NO_DROP CASCADE? | OFFLINE
  private static boolean enable_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // NO_DROP CASCADE? is tried before OFFLINE. The plain section rolls back any partial match
    // before the next alternative.
    result_ = enable_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, HIVE_OFFLINE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NO_DROP (CASCADE)?
  private static boolean enable_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_NO_DROP);
    result_ = result_ && enable_clause_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (CASCADE)?
  private static boolean enable_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1_0_1")) return false;
    consumeToken(builder_, HIVE_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // ESCAPED BY <<string>>
  public static boolean escaped_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "escaped_by_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_ESCAPED)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_ESCAPED_BY_CLAUSE, null);
    // Pin 1: ESCAPED alone commits, and a missing BY is reported inside this node.
    result_ = consumeTokens(builder_, 1, HIVE_ESCAPED, HIVE_BY);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXCHANGE partition_clause with_table_clause
  static boolean exchange_partition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "exchange_partition")) return false;
    if (!nextTokenIs(builder_, HIVE_EXCHANGE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, HIVE_EXCHANGE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, partition_clause(builder_, level_ + 1));
    result_ = pinned_ && with_table_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FIELDS TERMINATED BY <<string>>  escaped_by_clause?
  public static boolean fields_terminated_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fields_terminated_by_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FIELDS)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FIELDS_TERMINATED_BY_CLAUSE, null);
    // Pin 1: once FIELDS matches, missing TERMINATED or BY are reported as errors, not treated as
    // a non-match.
    result_ = consumeTokens(builder_, 1, HIVE_FIELDS, HIVE_TERMINATED, HIVE_BY);
    pinned_ = result_;
    // A missing string is reported, and the optional ESCAPED BY is still tried.
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && fields_terminated_by_clause_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // escaped_by_clause?
  private static boolean fields_terminated_by_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fields_terminated_by_clause_4")) return false;
    escaped_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SEQUENCEFILE
  //   | TEXTFILE
  //   | RCFILE
  //   | ORC
  //   | PARQUET
  //   | AVRO
  //   | JSONFILE
  //   | <<string>>
  //   | full_file_format
  //   | identifier
  static boolean file_format(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "file_format")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_SEQUENCEFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_TEXTFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_RCFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_ORC);
    if (!result_) result_ = consumeToken(builder_, HIVE_PARQUET);
    if (!result_) result_ = consumeToken(builder_, HIVE_AVRO);
    if (!result_) result_ = consumeToken(builder_, HIVE_JSONFILE);
    // Order matters. Named format keywords and strings are tried before full_file_format and the
    // identifier fallback, which accepts any name.
    if (!result_) result_ = parseString(builder_, level_ + 1);
    // full_file_format commits on INPUTFORMAT. A broken tail after it still counts as success
    // here, so the identifier fallback is not reached.
    if (!result_) result_ = full_file_format(builder_, level_ + 1);
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    // If no alternative matches, the plain section leaves the builder where it started.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // FILEFORMAT file_format
  public static boolean fileformat_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fileformat_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FILEFORMAT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FILEFORMAT_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FILEFORMAT);
    pinned_ = result_;
    // After FILEFORMAT is consumed, a missing format is reported by exit_section_ and the clause
    // still returns true.
    result_ = result_ && file_format(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // [ constraint constraint_reference ]
  // FOREIGN KEY column_list_as_ref_list
  // foreign_key_references_clause
  // [ constraint_options ]
  public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
    // The "<constraint>" frame name is what error messages show as expected when neither
    // CONSTRAINT nor FOREIGN is next.
    if (!nextTokenIs(builder_, "<constraint>", HIVE_CONSTRAINT, HIVE_FOREIGN)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FOREIGN_KEY_DEFINITION, "<constraint>");
    // The optional CONSTRAINT name always succeeds, so the pin depends only on FOREIGN KEY.
    // "CONSTRAINT c PRIMARY KEY ..." rolls back here and leaves the tokens for other constraint
    // rules.
    result_ = foreign_key_definition_0(builder_, level_ + 1);
    // Pin 1: FOREIGN commits the definition, and a missing KEY is reported.
    result_ = result_ && consumeTokens(builder_, 1, HIVE_FOREIGN, HIVE_KEY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // The references clause is still parsed after a bad column list because pinned_ is tested
    // before result_.
    result_ = pinned_ && report_error_(builder_, foreign_key_references_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ constraint constraint_reference ]
  private static boolean foreign_key_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_0")) return false;
    foreign_key_definition_0_0(builder_, level_ + 1);
    return true;
  }

  // constraint constraint_reference
  private static boolean foreign_key_definition_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_0_0")) return false;
    boolean result_;
    // CONSTRAINT without a following reference rolls back, so the whole optional group counts as
    // absent.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ constraint_options ]
  private static boolean foreign_key_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_5")) return false;
    constraint_options(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_column_list
  public static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_REFERENCES)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_REFERENCES);
    // REFERENCES commits; a bad column list becomes an error inside this node.
    pinned_ = result_;
    result_ = result_ && HiveGeneratedParser.table_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FROM <<string>>
  public static boolean from_path_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_path_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FROM)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FROM_PATH_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FROM);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FROM comma_list<<principal_specification>>
  public static boolean from_principal_spec_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_principal_spec_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FROM)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FROM_PRINCIPAL_SPEC_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FROM);
    pinned_ = result_;
    // Needs at least one principal_specification; how the separators are handled is left to
    // comma_list.
    result_ = result_ && HiveGeneratedParser.comma_list(builder_, level_ + 1, principal_specification_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // inputformat_clause outputformat_clause
  // serde_clause?
  // [ inputdriver_clause outputdriver_clause ]
  static boolean full_file_format(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format")) return false;
    if (!nextTokenIs(builder_, HIVE_INPUTFORMAT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The whole format commits on INPUTFORMAT. OUTPUTFORMAT is then required and reported if
    // missing.
    result_ = inputformat_clause(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, outputformat_clause(builder_, level_ + 1));
    // SERDE is optional, so this step never fails. The driver pair is still tried after an earlier
    // error.
    result_ = pinned_ && report_error_(builder_, full_file_format_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && full_file_format_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // serde_clause?
  private static boolean full_file_format_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_2")) return false;
    serde_clause(builder_, level_ + 1);
    return true;
  }

  // [ inputdriver_clause outputdriver_clause ]
  private static boolean full_file_format_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_3")) return false;
    full_file_format_3_0(builder_, level_ + 1);
    return true;
  }

  // inputdriver_clause outputdriver_clause
  private static boolean full_file_format_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_3_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = inputdriver_clause(builder_, level_ + 1);
    // The driver pair pins on INPUTDRIVER. Once it is seen, a missing OUTPUTDRIVER is an error,
    // not a skipped optional group.
    pinned_ = result_;
    result_ = result_ && outputdriver_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (MAP | ARRAY | UNIONTYPE) type_parameter_list
  static boolean generic_type_element(PsiBuilder builder_, int level_) {
    // No pin: a type keyword without a valid parameter list rolls back completely and returns
    // false.
    if (!recursion_guard_(builder_, level_, "generic_type_element")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = generic_type_element_0(builder_, level_ + 1);
    result_ = result_ && type_parameter_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MAP | ARRAY | UNIONTYPE
  private static boolean generic_type_element_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "generic_type_element_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, HIVE_MAP);
    if (!result_) result_ = consumeToken(builder_, HIVE_ARRAY);
    if (!result_) result_ = consumeToken(builder_, HIVE_UNIONTYPE);
    return result_;
  }

  /* ********************************************************** */
  // GRANT OPTION FOR
  public static boolean grant_option_for_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_option_for_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_GRANT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_GRANT_OPTION_FOR_CLAUSE, null);
    // GRANT is already known to be next, so this pin-1 match always commits. Missing OPTION or FOR
    // are reported inside HIVE_GRANT_OPTION_FOR_CLAUSE.
    result_ = consumeTokens(builder_, 1, HIVE_GRANT, HIVE_OPTION, HIVE_FOR);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // comma_list<<privilege_and_columns>>
  //   on_object_specification_clause?
  //   to_principal_spec_clause
  //   followed by the grant_privilege_3 part
  static boolean grant_privilege(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_privilege")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The privilege list commits the rule. TO is then required and reported if missing, while the
    // ON clause stays optional.
    result_ = HiveGeneratedParser.comma_list(builder_, level_ + 1, privilege_and_columns_parser_);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, grant_privilege_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, to_principal_spec_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && grant_privilege_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // on_object_specification_clause?
  private static boolean grant_privilege_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_privilege_1")) return false;
    // Optional ON clause; its result is ignored, so this step always returns true.
    HiveOtherParsing.on_object_specification_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * These shared parser objects let the list helpers call element rules back. Each call passes
   * depth l + 1 so recursion_guard_ can stop runaway nesting.
   */
  static final GeneratedParserUtilBase.Parser import_table_partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return import_table_partition_spec_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // A role is parsed as a plain SQL_ROLE_REFERENCE, with no separate Hive rule.
      return HiveGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };

  // with_grant_option_clause?
  private static boolean grant_privilege_3(PsiBuilder b, int l) {
    // The depth check runs before anything is consumed, so a trip leaves the builder untouched.
    // The optional clause's own result is ignored, so this wrapper succeeds whether or not the
    // clause is present.
    if (!recursion_guard_(b, l, "grant_privilege_3")) return false;
    with_grant_option_clause(b, l + 1);
    return true;
  }

  //grant_role ::= HIVE_ROLE? comma_list[role_ref] to_principal_spec_clause with_admin_option_clause?
  static boolean grant_role(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role")) return false;
    // A _NONE_ section builds no node. It only lets exit_section_ roll back or report errors for
    // the sequence.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = grant_role_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && to_principal_spec_clause(b, l + 1);
    // The rule pins here. Once the principal clause has matched, a bad admin-option clause is
    // reported as an error instead of rolling back. The grant_privilege alternative is then never
    // tried.
    p = r;
    r = r && grant_role_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned partial match count as success. The tokens stay consumed and
    // the error is attached by exit_section_.
    return r || p;
  }

  // HIVE_ROLE?
  private static boolean grant_role_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_0")) return false;
    consumeToken(b, HIVE_ROLE);
    return true;
  }

  // with_admin_option_clause?
  private static boolean grant_role_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_3")) return false;
    with_admin_option_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_GRANT (grant_role|grant_privilege)
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // This cheap look-ahead rejects non-GRANT input before a marker is opened.
    if (!nextTokenIs(b, HIVE_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_GRANT_STATEMENT, null);
    r = consumeToken(b, HIVE_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_role|grant_privilege
  private static boolean grant_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r;
    // Role syntax is tried before privilege syntax. An unpinned failure of grant_role is rolled
    // back by its section, so grant_privilege starts from the same token.
    r = grant_role(b, l + 1);
    if (!r) r = grant_privilege(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (HIVE_CREATE HIVE_TABLE | HIVE_CREATE HIVE_TEMPORARY? HIVE_TRANSACTIONAL? HIVE_EXTERNAL? HIVE_TABLE) if_not_exists? table_reference (hive_like_table_clause | (table_element_list_lazy? comment_clause? partitioned_by_clause? clustered_by_clause? skewed_by_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? as_query_clause?))
  static boolean hive_create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement")) return false;
    // Without CREATE the rule fails at once and consumes nothing.
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = hive_create_table_statement_0(b, l + 1);
    // Pinned after the CREATE ... TABLE prefix. Every later part is still attempted after an
    // earlier one fails, so one bad clause does not hide errors further on.
    p = r;
    r = r && report_error_(b, hive_create_table_statement_1(b, l + 1));
    // The sub-parser is called before "&& r", so it still runs after an earlier failure. Putting r
    // first would skip the remaining parts after the first error.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The last part is not wrapped in report_error_. When the section is pinned, exit_section_
    // reports its failure.
    r = p && hive_create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean hive_create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes "CREATE TABLE" all or nothing. On a miss the section rewinds and the form with
    // modifiers is tried from CREATE again.
    boolean r = parseTokens(b, 0, HIVE_CREATE, HIVE_TABLE);
    if (!r) r = hive_create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hive_create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The modifiers are accepted only in the order TEMPORARY, TRANSACTIONAL, EXTERNAL. For
    // example, "CREATE EXTERNAL TEMPORARY TABLE" fails at TEMPORARY.
    r = consumeToken(b, HIVE_CREATE);
    r = r && hive_create_table_statement_0_1_1(b, l + 1);
    r = r && hive_create_table_statement_0_1_2(b, l + 1);
    r = r && hive_create_table_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, HIVE_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_TEMPORARY?
  private static boolean hive_create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_1")) return false;
    consumeToken(b, HIVE_TEMPORARY);
    return true;
  }

  // HIVE_TRANSACTIONAL?
  private static boolean hive_create_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_2")) return false;
    consumeToken(b, HIVE_TRANSACTIONAL);
    return true;
  }

  // HIVE_EXTERNAL?
  private static boolean hive_create_table_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_3")) return false;
    consumeToken(b, HIVE_EXTERNAL);
    return true;
  }

  // if_not_exists?
  private static boolean hive_create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // hive_like_table_clause | (table_element_list_lazy? comment_clause? partitioned_by_clause? clustered_by_clause? skewed_by_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? as_query_clause?)
  private static boolean hive_create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LIKE is tried first. hive_like_table_clause needs HIVE_LIKE as its first token, so otherwise
    // the clause list below is used.
    r = hive_like_table_clause(b, l + 1);
    // Every element of the clause list is optional. This alternative succeeds even on empty input
    // unless the depth guard trips.
    if (!r) r = hive_create_table_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hive_create_table_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The clauses are matched in this fixed order only. A clause written out of this order is left
    // unconsumed here.
    r = hive_create_table_statement_3_1_0(b, l + 1);
    r = r && hive_create_table_statement_3_1_1(b, l + 1);
    r = r && hive_create_table_statement_3_1_2(b, l + 1);
    r = r && hive_create_table_statement_3_1_3(b, l + 1);
    r = r && hive_create_table_statement_3_1_4(b, l + 1);
    r = r && hive_create_table_statement_3_1_5(b, l + 1);
    r = r && hive_create_table_statement_3_1_6(b, l + 1);
    r = r && hive_create_table_statement_3_1_7(b, l + 1);
    r = r && hive_create_table_statement_3_1_8(b, l + 1);
    r = r && hive_create_table_statement_3_1_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list_lazy?
  private static boolean hive_create_table_statement_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_0")) return false;
    table_element_list_lazy(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean hive_create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partitioned_by_clause?
  private static boolean hive_create_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_2")) return false;
    partitioned_by_clause(b, l + 1);
    return true;
  }

  // clustered_by_clause?
  private static boolean hive_create_table_statement_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_3")) return false;
    clustered_by_clause(b, l + 1);
    return true;
  }

  // skewed_by_clause?
  private static boolean hive_create_table_statement_3_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_4")) return false;
    skewed_by_clause(b, l + 1);
    return true;
  }

  // table_row_format_clause?
  private static boolean hive_create_table_statement_3_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_5")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean hive_create_table_statement_3_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_6")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean hive_create_table_statement_3_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_7")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean hive_create_table_statement_3_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_8")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  // as_query_clause?
  private static boolean hive_create_table_statement_3_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_9")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_LIKE table_reference table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause?
  public static boolean hive_like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_LIKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, HIVE_LIKE);
    p = r;
    // After LIKE the rule is pinned, so a missing table reference is reported and the optional
    // clauses are still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, hive_like_table_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, hive_like_table_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, hive_like_table_clause_4(b, l + 1)) && r;
    r = p && hive_like_table_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_row_format_clause?
  private static boolean hive_like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_2")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean hive_like_table_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_3")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean hive_like_table_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_4")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean hive_like_table_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_5")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_IDXPROPERTIES p_opt_list[property]
  public static boolean idxproperties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "idxproperties_clause")) return false;
    if (!nextTokenIs(b, HIVE_IDXPROPERTIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IDXPROPERTIES_CLAUSE, null);
    r = consumeToken(b, HIVE_IDXPROPERTIES);
    p = r;
    // The list is parsed with property_parser_, which adds 1 to the depth on each element.
    r = r && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, HIVE_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IF_EXISTS_CLAUSE, null);
    // Pin 1 means that once IF is consumed, a missing EXISTS still returns true with an error
    // reported.
    r = consumeTokens(b, 1, HIVE_IF, HIVE_EXISTS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists")) return false;
    if (!nextTokenIs(b, HIVE_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike if_exists_clause, pin 0 makes IF NOT EXISTS all or nothing. A bare IF is rolled back,
    // so the caller's optional wrapper sees no clause.
    r = consumeTokens(b, 0, HIVE_IF, HIVE_NOT, HIVE_EXISTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IGNORE PROTECTION
  public static boolean ignore_protection_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignore_protection_clause")) return false;
    if (!nextTokenIs(b, HIVE_IGNORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IGNORE_PROTECTION_CLAUSE, null);
    // Pin 1 works as for IF EXISTS: once IGNORE is consumed, a missing PROTECTION is reported
    // instead of rolling back.
    r = consumeTokens(b, 1, HIVE_IGNORE, HIVE_PROTECTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_PARTITION import_table_partition_spec
  public static boolean import_table_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_clause")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_PARTITION_CLAUSE, null);
    r = consumeToken(b, HIVE_PARTITION);
    p = r;
    r = r && import_table_partition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sql_identifier import_table_partition_column_1
  public static boolean import_table_partition_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column")) return false;
    boolean r, p;
    // The frame name is what error messages show as the expected item when this rule fails.
    Marker m = enter_section_(b, l, 1, HIVE_COLUMN_DEFINITION, "<import table partition column>");
    r = parseIdentifier(b, l + 1);
    // An identifier alone is enough to pin, so a column without a value is accepted here.
    p = r;
    r = r && import_table_partition_column_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((HIVE_OP_EQ|HIVE_OP_EQQ) literal_expr)?
  private static boolean import_table_partition_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1")) return false;
    import_table_partition_column_1_0(b, l + 1);
    return true;
  }

  // (HIVE_OP_EQ|HIVE_OP_EQQ) literal_expr
  private static boolean import_table_partition_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = import_table_partition_column_1_0_0(b, l + 1);
    // Pinned after '=' or '=='. A missing literal is reported as an error and the operator stays
    // consumed.
    p = r;
    r = r && HiveExpressionParsing.literal_expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIVE_OP_EQ|HIVE_OP_EQQ
  private static boolean import_table_partition_column_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_OP_EQ);
    if (!r) r = consumeToken(b, HIVE_OP_EQQ);
    return r;
  }

  /* ********************************************************** */
  // p_list[import_table_partition_column|column_short_reference]
  static boolean import_table_partition_spec(PsiBuilder b, int l) {
    // There is no depth check here. The list helper receives the parser object, which adds its own
    // depth step per element.
    return HiveGeneratedParser.p_list(b, l + 1, import_table_partition_spec_0_0_parser_);
  }

  /* ********************************************************** */
  // import_table_partition_spec_0_0
  // (import_table_partition_column|column_short_reference)
  private static boolean import_table_partition_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The short column reference is tried only when the column rule fails, and that rule succeeds
    // whenever an identifier is present.
    r = import_table_partition_column(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IMPORT (EXTERNAL? TABLE table_reference import_table_partition_clause?)? from_path_clause location_clause?
  public static boolean import_table_statement(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once nesting gets too deep, so runaway recursion ends in a
    // parse error rather than a stack overflow.
    if (!recursion_guard_(builder, level, "import_table_statement")) return false;
    // Cheap look-ahead: without IMPORT next, the rule fails before any marker is created, so
    // nothing needs rolling back.
    if (!nextTokenIs(builder, HIVE_IMPORT)) return false;
    // Once IMPORT is consumed (pin = 1), this frame becomes a HIVE_IMPORT_TABLE_STATEMENT node
    // even if later parts are missing.
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_IMPORT_TABLE_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_IMPORT);
    pinned = result; // pin = 1
    // The optional group only fails if the recursion guard trips; report_error_ records the
    // failure but parsing continues.
    result = result && report_error_(builder, import_table_statement_1(builder, level + 1));
    // This is guarded by pinned, not result, so the FROM path is still tried after an earlier
    // error; that keeps the tree usable while the user is typing.
    result = pinned && report_error_(builder, from_path_clause(builder, level + 1)) && result;
    result = pinned && import_table_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // A pinned rule reports success even with errors inside, so callers do not backtrack over an
    // IMPORT they have already seen.
    return result || pinned;
  }

  // (EXTERNAL? TABLE table_reference import_table_partition_clause?)?
  private static boolean import_table_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1")) return false;
    // The inner sequence rolls itself back on failure, so its result is ignored and the group
    // counts as present-or-absent.
    import_table_statement_1_0(builder, level + 1);
    return true;
  }

  // EXTERNAL? TABLE table_reference import_table_partition_clause?
  private static boolean import_table_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0")) return false;
    // Unpinned section: if TABLE or the table reference is missing, even a consumed EXTERNAL is
    // rolled back.
    Marker marker = enter_section_(builder);
    boolean result;
    result = import_table_statement_1_0_0(builder, level + 1);
    result = result && consumeToken(builder, HIVE_TABLE);
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    result = result && import_table_statement_1_0_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTERNAL?
  private static boolean import_table_statement_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0_0")) return false;
    consumeToken(builder, HIVE_EXTERNAL);
    return true;
  }

  // import_table_partition_clause?
  private static boolean import_table_statement_1_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0_3")) return false;
    import_table_partition_clause(builder, level + 1);
    return true;
  }

  // location_clause?
  private static boolean import_table_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_3")) return false;
    location_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // IN TABLE sql_table
  public static boolean in_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "in_table_clause")) return false;
    if (!nextTokenIs(builder, HIVE_IN)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_IN_TABLE_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Pin index 1: once IN matches, a missing TABLE is reported as an error and the rule still
    // succeeds.
    result = consumeTokens(builder, 1, HIVE_IN, HIVE_TABLE);
    pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INPUTDRIVER literal
  public static boolean inputdriver_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inputdriver_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INPUTDRIVER)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_INPUTDRIVER_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INPUTDRIVER);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INPUTFORMAT literal
  public static boolean inputformat_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inputformat_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INPUTFORMAT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_INPUTFORMAT_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INPUTFORMAT);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // backup_statement | restore_statement
  public static boolean jdbc_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "jdbc_statement")) return false;
    // The frame name is shown in "expected" error messages when neither BACKUP nor RESTORE is
    // next.
    if (!nextTokenIs(builder, "<jdbc statement>", HIVE_BACKUP, HIVE_RESTORE)) return false;
    boolean result;
    // _COLLAPSE_ lets the HIVE_JDBC_STATEMENT wrapper be dropped when it would only wrap the
    // single backup or restore node.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JDBC_STATEMENT, "<jdbc statement>");
    result = backup_statement(builder, level + 1);
    if (!result) result = restore_statement(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // LINES TERMINATED BY literal
  public static boolean lines_terminated_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lines_terminated_by_clause")) return false;
    if (!nextTokenIs(builder, HIVE_LINES)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_LINES_TERMINATED_BY_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Only LINES needs to match for the rule to commit; a missing TERMINATED or BY is reported
    // rather than failing the rule.
    result = consumeTokens(builder, 1, HIVE_LINES, HIVE_TERMINATED, HIVE_BY);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // LOCATION literal
  public static boolean location_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "location_clause")) return false;
    if (!nextTokenIs(builder, HIVE_LOCATION)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_LOCATION_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_LOCATION);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // <<p_opt_list macro_parameter_definition>>
  public static boolean macro_parameter_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "macro_parameter_list")) return false;
    // Fast exit unless the list opens with a left parenthesis.
    if (!nextTokenIs(builder, HIVE_LEFT_PAREN)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    result = HiveGeneratedParser.p_opt_list(builder, level + 1, macro_parameter_definition_parser_);
    // The node type is given on exit, so a PARAMETER_LIST node exists only when the whole list
    // parsed.
    exit_section_(builder, marker, HIVE_PARAMETER_LIST, result);
    return result;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean macro_parameter_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "macro_parameter_definition")) return false;
    // There is no leading-token check because an identifier can start with many token kinds. The
    // name is used in error messages.
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_PARAMETER_DEFINITION, "<macro parameter definition>");
    boolean result;
    result = parseIdentifier(builder, level + 1);
    result = result && type_element(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // MAP KEYS TERMINATED BY literal
  public static boolean map_keys_terminated_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_keys_terminated_by_clause")) return false;
    if (!nextTokenIs(builder, HIVE_MAP)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_MAP_KEYS_TERMINATED_BY_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Commits after MAP, so "MAP KEYS" typed without the rest still yields a clause node carrying
    // an error.
    result = consumeTokens(builder, 1, HIVE_MAP, HIVE_KEYS, HIVE_TERMINATED, HIVE_BY);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // NOT CLUSTERED
  static boolean not_clustered(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_clustered")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // Pin 0 means no partial match: NOT without CLUSTERED consumes nothing, leaving NOT free for
    // not_sorted, not_skewed_clause or not_stored_clause.
    result = consumeTokens(builder, 0, HIVE_NOT, HIVE_CLUSTERED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT SKEWED
  static boolean not_skewed_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_skewed_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // With only two tokens, index 2 is never reached, so both NOT and SKEWED must match.
    result = consumeTokens(builder, 2, HIVE_NOT, HIVE_SKEWED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT SORTED
  static boolean not_sorted(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_sorted")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    result = consumeTokens(builder, 0, HIVE_NOT, HIVE_SORTED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT STORED AS DIRECTORIES
  static boolean not_stored_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_stored_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    // A frame with no element type adds no node of its own. It exists so that errors after the pin
    // are reported inside this rule.
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result;
    boolean pinned;
    // Pin 2: after NOT STORED, a missing AS or DIRECTORIES is an error, not a mismatch. A bare NOT
    // still falls through to the other NOT rules.
    result = consumeTokens(builder, 2, HIVE_NOT, HIVE_STORED, HIVE_AS, HIVE_DIRECTORIES);
    pinned = result; // pin = 2
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // NULL DEFINED as_clause
  public static boolean null_defined_as_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "null_defined_as_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NULL)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_NULL_DEFINED_AS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeTokens(builder, 1, HIVE_NULL, HIVE_DEFINED);
    pinned = result; // pin = 1
    result = result && as_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INTO number BUCKETS
  public static boolean num_buckets_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "num_buckets_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INTO)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_NUM_BUCKETS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INTO);
    pinned = result; // pin = 1
    // A missing number is reported, but BUCKETS is still tried so that "INTO BUCKETS" parses as
    // one clause.
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    result = pinned && consumeToken(builder, HIVE_BUCKETS) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // sql_column sql_column
  public static boolean old_and_new_column_name(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "old_and_new_column_name")) return false;
    // The node is typed HIVE_RENAME_TO_CLAUSE, so code looking for that type also finds this pair.
    // The rule has no pin, so both column references are required.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_RENAME_TO_CLAUSE, "<old and new column name>");
    boolean result;
    result = parseReference(builder, level + 1, SQL_COLUMN_REFERENCE);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_REFERENCE);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // ON skewed_by_values_clause
  public static boolean on_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "on_clause")) return false;
    if (!nextTokenIs(builder, HIVE_ON)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_ON_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_ON);
    pinned = result; // pin = 1
    result = result && skewed_by_values_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ON TABLE table_column_list
  public static boolean on_table_column_list_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(builder, HIVE_ON)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_ON_TARGET_CLAUSE, null);
    boolean result;
    boolean pinned;
    // ON alone commits the clause. A missing TABLE is reported, and the column list is not
    // attempted.
    result = consumeTokens(builder, 1, HIVE_ON, HIVE_TABLE);
    pinned = result; // pin = 1
    result = result && HiveGeneratedParser.table_column_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OPTIONS <<p_opt_list spark_property>>
  public static boolean options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "options_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OPTIONS)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OPTIONS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OPTIONS);
    pinned = result; // pin = 1
    // spark_property_parser_ passes the property rule into the generic list parser.
    result = result && HiveGeneratedParser.p_opt_list(builder, level + 1, spark_property_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OR REPLACE
  static boolean or_replace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "or_replace")) return false;
    if (!nextTokenIs(builder, HIVE_OR)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // Pin 0: OR without REPLACE is rolled back, so OR stays available to other rules.
    result = consumeTokens(builder, 0, HIVE_OR, HIVE_REPLACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OUTPUTDRIVER literal
  public static boolean outputdriver_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "outputdriver_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OUTPUTDRIVER)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OUTPUTDRIVER_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OUTPUTDRIVER);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OUTPUTFORMAT literal
  public static boolean outputformat_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "outputformat_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OUTPUTFORMAT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OUTPUTFORMAT_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OUTPUTFORMAT);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * This adapter lets macro_parameter_definition be handed to p_opt_list. The extra level keeps
   * the recursion guard counting through the list parser.
   */
  static final GeneratedParserUtilBase.Parser macro_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return macro_parameter_definition(b, l + 1);
    }
  };
  /**
   * Same adapter pattern as above, for spark_property inside OPTIONS.
   */
  static final GeneratedParserUtilBase.Parser spark_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return spark_property(b, l + 1);
    }
  };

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

  // rename_column_clause: RENAME COLUMN? reference TO identifier
  public static boolean rename_column_clause(PsiBuilder b, int l) {
    // The recursion guard fails the rule when nesting level l grows too deep, so each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "rename_column_clause")) return false;
    // Cheap lookahead: without RENAME no marker is created and nothing is consumed.
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_RENAME);
    // Once RENAME is consumed the clause commits: later failures are reported as errors inside
    // HIVE_RENAME_TO_CLAUSE instead of rolling back.
    p = r; // pin = 1
    r = r && report_error_(b, rename_column_clause_1(b, l + 1));
    // The call sits before "&& r" so the reference is still attempted after an earlier error,
    // letting recovery continue through the remaining parts.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause still returns true, so the caller keeps the partial tree.
    return r || p;
  }

  // COLUMN?
  private static boolean rename_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_column_clause_1")) return false;
    // COLUMN is optional; the result is ignored and the step always succeeds.
    consumeToken(b, HIVE_COLUMN);
    return true;
  }

  // rename_partition: PARTITION partition_spec RENAME TO PARTITION partition_spec
  static boolean rename_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_partition")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HIVE_PARTITION);
    r = r && partition_spec(b, l + 1);
    // Nothing is pinned until the whole prefix PARTITION spec RENAME TO PARTITION has matched. Any
    // earlier mismatch rolls back to the starting position without an error.
    r = r && consumeTokens(b, 1, HIVE_RENAME, HIVE_TO, HIVE_PARTITION);
    p = r;
    r = r && partition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO table_reference
  public static boolean rename_resource_plan_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_resource_plan_clause")) return false;
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    // Pin 1 commits on RENAME alone, so RENAME followed by anything but TO is reported as an error
    // here.
    r = consumeTokens(b, 1, HIVE_RENAME, HIVE_TO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO table_reference
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    // Pin 2 commits only after both RENAME and TO match. RENAME followed by another word fails
    // silently, unlike rename_resource_plan_clause.
    r = consumeTokens(b, 2, HIVE_RENAME, HIVE_TO);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // resource: (JAR | FILE | ARCHIEVE) STRING_LITERAL
  static boolean resource(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = resource_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAR | FILE | ARCHIEVE
  private static boolean resource_0(PsiBuilder b, int l) {
    // The alternatives are tried in this order and the first match wins.
    if (!recursion_guard_(b, l, "resource_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_JAR);
    if (!r) r = consumeToken(b, HIVE_FILE);
    if (!r) r = consumeToken(b, HIVE_ARCHIEVE);
    return r;
  }

  // resource_plan_property
  // 	:	query_parallelism_property | default_pool_property
  static boolean resource_plan_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property")) return false;
    // Lookahead on the two possible first keywords avoids entering the section otherwise.
    if (!nextTokenIs(b, "", HIVE_DEFAULT, HIVE_QUERY_PARALLELISM)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = resource_plan_property_0(b, l + 1); // query_parallelism_property
    if (!r) r = resource_plan_property_1(b, l + 1); // default_pool_property
    exit_section_(b, m, null, r);
    return r;
  }

  // query_parallelism_property
  // 	:	QUERY_PARALLELISM HIVE_OP_EQ numeric_literal
  private static boolean resource_plan_property_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, HIVE_QUERY_PARALLELISM, HIVE_OP_EQ);
    p = r; // pin = 2
    r = r && HiveExpressionParsing.numeric_literal(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_pool_property
  // 	:	DEFAULT POOL HIVE_OP_EQ identifier (DOT identifier)*
  private static boolean resource_plan_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pins after DEFAULT POOL. For example, "DEFAULT POOL x" commits and reports the missing
    // HIVE_OP_EQ instead of trying other rules.
    r = consumeTokens(b, 2, HIVE_DEFAULT, HIVE_POOL, HIVE_OP_EQ);
    p = r; // pin = 2
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // The dotted tail is parsed even if the first identifier failed, so "DEFAULT POOL = .a" still
    // consumes ".a".
    r = p && resource_plan_property_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DOT identifier)*
  private static boolean resource_plan_property_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1_4")) return false;
    int c;
    // Zero or more "DOT identifier" groups; this always returns true. The empty-element guard ends
    // the loop if an iteration consumes nothing.
    do {
      c = current_position_(b);
    } while (resource_plan_property_1_4_0(b, l + 1) && empty_element_parsed_guard_(b, "resource_plan_property_1_4", c));
    return true;
  }

  // DOT identifier
  private static boolean resource_plan_property_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // resource_plan_property_key
  // 	:	QUERY_PARALLELISM | DEFAULT POOL
  static boolean resource_plan_property_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_key")) return false;
    if (!nextTokenIs(b, "", HIVE_DEFAULT, HIVE_QUERY_PARALLELISM)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_QUERY_PARALLELISM);
    // DEFAULT POOL is matched as a pair with pin 1, so DEFAULT without POOL reports an error
    // rather than failing quietly.
    if (!r) r = parseTokens(b, 1, HIVE_DEFAULT, HIVE_POOL);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_statement: RESTORE [!FROM unquoted_text] FROM unquoted_text
  public static boolean restore_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement")) return false;
    if (!nextTokenIs(b, HIVE_RESTORE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RESTORE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HIVE_RESTORE);
    p = r; // pin = 1
    r = r && report_error_(b, restore_statement_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HIVE_FROM)) && r;
    r = p && unquoted_text(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [!FROM unquoted_text]
  private static boolean restore_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1")) return false;
    // Optional: when the next token is FROM, this consumes nothing. "RESTORE FROM x" goes straight
    // to the required FROM.
    restore_statement_1_0(b, l + 1);
    return true;
  }

  // !FROM unquoted_text
  private static boolean restore_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = restore_statement_1_0_0(b, l + 1);
    r = r && unquoted_text(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !FROM
  private static boolean restore_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1_0_0")) return false;
    // The _NOT_ section is a negative lookahead. It always rolls back, so FROM is tested but never
    // consumed.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, HIVE_FROM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Hive specification for REVOKE statement
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, HIVE_REVOKE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_REVOKE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HIVE_REVOKE);
    p = r; // pin = 1
    r = r && revoke_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [admin_option_for_clause] role_ref_list from_principal_spec_clause
  //| [grant_option_for_clause] privilege_and_columns_list [on_object_specification_clause] from_principal_spec_clause
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    // The role form is tried first. If it fails, its section is rolled back and the privilege form
    // restarts from the same position.
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [admin_option_for_clause] role_ref_list from_principal_spec_clause
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_0_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && from_principal_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [admin_option_for_clause]
  private static boolean revoke_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0_0")) return false;
    admin_option_for_clause(b, l + 1);
    return true;
  }

  // [grant_option_for_clause] privilege_and_columns_list [on_object_specification_clause] from_principal_spec_clause
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_1_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, privilege_and_columns_parser_);
    r = r && revoke_statement_1_1_2(b, l + 1);
    r = r && from_principal_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [grant_option_for_clause]
  private static boolean revoke_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1_0")) return false;
    grant_option_for_clause(b, l + 1);
    return true;
  }

  // [on_object_specification_clause]
  private static boolean revoke_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1_2")) return false;
    // The ON clause is optional, and its result is ignored.
    HiveOtherParsing.on_object_specification_clause(b, l + 1);
    return true;
  }

  // row_format_delimited:
  // ROW FORMAT DELIMITED
  //  [fields_terminated_by_clause]
  //  [collection_items_terminated_by_clause]
  //  [map_keys_terminated_by_clause]
  //  [lines_terminated_by_clause]
  //  [null_defined_as_clause]
  static boolean row_format_delimited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited")) return false;
    if (!nextTokenIs(b, HIVE_ROW)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The rule commits only after ROW FORMAT DELIMITED. ROW FORMAT followed by something else
    // fails without an error.
    r = consumeTokens(b, 3, HIVE_ROW, HIVE_FORMAT, HIVE_DELIMITED);
    p = r; // pin = 3
    // All five optional clauses always succeed and are accepted only in this fixed order; for
    // example, a lines clause before a fields clause is not matched in place.
    r = r && report_error_(b, row_format_delimited_3(b, l + 1));
    r = p && report_error_(b, row_format_delimited_4(b, l + 1)) && r;
    r = p && report_error_(b, row_format_delimited_5(b, l + 1)) && r;
    r = p && report_error_(b, row_format_delimited_6(b, l + 1)) && r;
    r = p && row_format_delimited_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [fields_terminated_by_clause]
  private static boolean row_format_delimited_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_3")) return false;
    fields_terminated_by_clause(b, l + 1);
    return true;
  }

  // [collection_items_terminated_by_clause]
  private static boolean row_format_delimited_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_4")) return false;
    collection_items_terminated_by_clause(b, l + 1);
    return true;
  }

  // [map_keys_terminated_by_clause]
  private static boolean row_format_delimited_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_5")) return false;
    map_keys_terminated_by_clause(b, l + 1);
    return true;
  }

  // [lines_terminated_by_clause]
  private static boolean row_format_delimited_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_6")) return false;
    lines_terminated_by_clause(b, l + 1);
    return true;
  }

  // [null_defined_as_clause]
  private static boolean row_format_delimited_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_7")) return false;
    null_defined_as_clause(b, l + 1);
    return true;
  }

  // row_format_serde:
  // ROW FORMAT serde_clause [WITH serdeproperties_clause]
  static boolean row_format_serde(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde")) return false;
    if (!nextTokenIs(b, HIVE_ROW)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no commit. If serde_clause does not follow, the whole section rolls back and
    // consumes nothing.
    r = consumeTokens(b, 0, HIVE_ROW, HIVE_FORMAT);
    r = r && serde_clause(b, l + 1);
    r = r && row_format_serde_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH serdeproperties_clause]
  private static boolean row_format_serde_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde_3")) return false;
    row_format_serde_3_0(b, l + 1);
    return true;
  }

  // WITH serdeproperties_clause
  private static boolean row_format_serde_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_WITH);
    r = r && serdeproperties_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional scale and precision
  static boolean scale_and_precision(PsiBuilder b, int l) {
    // The precision part is optional, so this rule always succeeds, even when nothing is consumed.
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // These adapters let p_list and p_opt_list call a rule as a list element. Each element parser
  // runs one level deeper than the list.
  static final GeneratedParserUtilBase.Parser literal_expr_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.literal_expr(b, l + 1);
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
  static final GeneratedParserUtilBase.Parser comma_angle_bracket_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_angle_bracket_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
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

  static final GeneratedParserUtilBase.Parser struct_type_parameter_parser_ = new GeneratedParserUtilBase.Parser() {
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

  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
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

    static final GeneratedParserUtilBase.Parser type_parameter_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_parameter(b, l + 1);
    }
  };

    public static boolean table_row_format_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_row_format_clause")) {
            return false;
        }
        // This cheap token check rejects the rule before any marker is created.
        if (!nextTokenIs(b, HIVE_ROW)) {
            return false;
        }
        Marker m = enter_section_(b);
        // Delimited is tried before serde. With no pin, a failure in both leaves the builder where
        // it started.
        boolean r = row_format_delimited(b, l + 1);
        if (!r) {
            r = row_format_serde(b, l + 1);
        }
        exit_section_(b, m, HiveTypes.HIVE_TABLE_ROW_FORMAT_CLAUSE, r);
        return r;
    }

    public static boolean tblproperties_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TBLPROPERTIES)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TBLPROPERTIES_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TBLPROPERTIES);
        // Pinned on TBLPROPERTIES: once the keyword is consumed, the clause returns true even if
        // the property list is broken. The error is reported inside this section instead of
        // failing the caller.
        boolean p = r;
        r = r && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean tblproperties_if_exists_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_if_exists_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TBLPROPERTIES)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TBLPROPERTIES_IF_EXISTS_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TBLPROPERTIES);
        boolean p = r;
        r = r && report_error_(b, tblproperties_if_exists_clause_1(b, l + 1));
        // p is checked first, so the property list is still parsed after a failed IF EXISTS part,
        // and errors from both parts are reported in one pass.
        r = (p && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean tblproperties_if_exists_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_if_exists_clause_1")) {
            return false;
        }
        // Optional part: the result is ignored, so this always returns true.
        if_exists_clause(b, l + 1);
        return true;
    }

    public static boolean to_principal_spec_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "to_principal_spec_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TO)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TO_PRINCIPAL_SPEC_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TO);
        boolean p = r;
        r = r && HiveGeneratedParser.comma_list(b, l + 1, principal_specification_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean touch_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "touch_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TOUCH)) {
            return false;
        }
        // This section has no element type, so its tokens attach to the enclosing node. After
        // TOUCH it always succeeds.
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, HIVE_TOUCH);
        boolean p = r;
        r = r && touch_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean touch_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "touch_clause_1")) {
            return false;
        }
        int c;
        do {
            c = current_position_(b);
        } while (partition_clause(b, l + 1) && empty_element_parsed_guard_(b, "touch_clause_1", c));
        return true;
    }

    static boolean trigger_action(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_action")) {
            return false;
        }
        if (!nextTokenIs(b, "", HIVE_KILL, HIVE_MOVE)) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_KILL);
        if (!r) {
            r = trigger_action_1(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean trigger_action_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_action_1")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 commits the action once MOVE is consumed, so a missing TO or pool path is reported
        // here rather than rolling back.
        boolean r = consumeTokens(b, 1, HIVE_MOVE, HIVE_TO);
        boolean p = r;
        r = r && pool_path(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean trigger_literal(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_literal")) {
            return false;
        }
        Marker m = enter_section_(b);
        // A numeric literal is tried before a string.
        boolean r = HiveExpressionParsing.numeric_literal(b, l + 1);
        if (!r) {
            r = parseString(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean type_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TYPE_ELEMENT, "<type>");
        // Alternatives are tried in order: keyword type names first, then generic types, then
        // struct types. The first match wins.
        boolean r = type_element_0(b, l + 1);
        if (!r) {
            r = generic_type_element(b, l + 1);
        }
        if (!r) {
            r = struct_type(b, l + 1);
        }
        // Not pinned: if all three alternatives fail, everything rolls back, and "<type>" is the
        // name shown in the error.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean type_element_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = type_element_0_0(b, l + 1);
        boolean p = r;
        // Because p is true once a type name matched, a failure in scale_and_precision does not
        // make the type element fail.
        r = r && scale_and_precision(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean type_element_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = type_name(b, l + 1);
        while (r) {
            int c = current_position_(b);
            // The same empty-match guard as in touch_clause_1. The first type_name is required and
            // any further ones are optional.
            if (!type_name(b, l + 1) || !empty_element_parsed_guard_(b, "type_element_0_0", c)) {
                break;
            }
        }
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean type_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name")) {
            return false;
        }
        Marker m = enter_section_(b);
        // Negative lookahead: if the next token is CHECK, CONSTRAINT, FOREIGN, PRIMARY, REFERENCES
        // or UNIQUE, type_name fails. The repeat loop in type_element_0_0 therefore stops before a
        // column constraint.
        boolean r = type_name_guard(b, l + 1);
        r = r && type_name_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_TINYINT);
        if (!r) {
            r = consumeToken(b, HIVE_SMALLINT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INTEGER);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BIGINT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_FLOAT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_REAL);
        }
        if (!r) {
            r = type_name_1_7(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DEC);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DECIMAL);
        }
        if (!r) {
            r = consumeToken(b, HIVE_NUMERIC);
        }
        if (!r) {
            r = type_name_1_11(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, HIVE_TIMESTAMPLOCALTZ);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DATE);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DATETIME);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INTERVAL);
        }
        if (!r) {
            r = consumeToken(b, HIVE_STRING);
        }
        if (!r) {
            r = consumeToken(b, HIVE_VARCHAR);
        }
        if (!r) {
            r = consumeToken(b, HIVE_CHAR);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BOOLEAN);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BINARY);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_7")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_DOUBLE);
        r = r && type_name_1_7_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_7_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_7_1")) {
            return false;
        }
        // PRECISION is optional after DOUBLE.
        consumeToken(b, HIVE_PRECISION);
        return true;
    }

    private static boolean type_name_1_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_11")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_TIMESTAMP);
        r = r && type_name_1_11_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_11_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_11_1")) {
            return false;
        }
        // Pin 0 means nothing is pinned, so the four-word suffix is taken only as a whole. A
        // partial match is rolled back and TIMESTAMP alone still succeeds.
        parseTokens(b, 0, HIVE_WITH, HIVE_LOCAL, HIVE_TIME, HIVE_ZONE);
        return true;
    }

    static boolean type_name_guard(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_guard")) {
            return false;
        }
        // A _NOT_ section always rolls back what the inner rule consumed, so this guard only looks
        // ahead and never advances the builder.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !type_name_guard_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean type_name_guard_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_guard_0")) {
            return false;
        }
        boolean r = consumeTokenSmart(b, HIVE_CHECK);
        if (!r) {
            r = consumeTokenSmart(b, HIVE_CONSTRAINT);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_FOREIGN);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_PRIMARY);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_REFERENCES);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_UNIQUE);
        }
        return r;
    }

    static boolean type_parameter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_parameter")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = type_element(b, l + 1);
        // A failed parameter hands recovery to comma_angle_bracket_semicolon_recover, so the comma
        // list can continue with the next parameter.
        exit_section_(b, l, m, r, false, comma_angle_bracket_semicolon_recover_parser_);
        return r;
    }

    public static boolean type_parameter_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_parameter_list")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_OP_LT)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TYPE_PARAMETER_LIST, null);
        boolean r = consumeToken(b, HIVE_OP_LT);
        boolean p = r;
        r = r && report_error_(b, HiveGeneratedParser.comma_list(b, l + 1, type_parameter_parser_));
        // The closing '>' is still tried after '<' even if the parameter list had errors, so the
        // pair stays balanced in the tree.
        r = (p && consumeToken(b, HIVE_OP_GT)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean unique_constraint_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition")) {
            return false;
        }
        // The rule can start with CONSTRAINT or UNIQUE because the named-constraint prefix is
        // optional.
        if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_UNIQUE)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
        boolean r = unique_constraint_definition_0(b, l + 1);
        // The pin is set after UNIQUE, not after the optional constraint name. So "CONSTRAINT
        // name" followed by a different keyword fails quietly and rolls back, leaving room for
        // other constraint rules to match.
        r = r && consumeToken(b, HIVE_UNIQUE);
        boolean p = r;
        r = r && report_error_(b, HiveGeneratedParser.column_list_as_ref_list(b, l + 1));
        r = (p && unique_constraint_definition_3(b, l + 1)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_0")) {
            return false;
        }
        unique_constraint_definition_0_0(b, l + 1);
        return true;
    }

    private static boolean unique_constraint_definition_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_CONSTRAINT);
        // The constraint name is built as an SQL_CONSTRAINT_REFERENCE node.
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_3")) {
            return false;
        }
        // Constraint options are optional, so this always returns true.
        constraint_options(b, l + 1);
        return true;
    }

    /**
     * There is no recursion guard here; this only delegates to consumeText.
     */
    static boolean unquoted_text(PsiBuilder b, int l) {
        return consumeText(b, l + 1);
    }

    static boolean update_columns_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_columns_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_UPDATE)) {
            return false;
        }
        Marker m = enter_section_(b);
        // Both UPDATE and COLUMNS are required. With pin 0, a lone UPDATE fails and rolls back.
        boolean r = consumeTokens(b, 0, HIVE_UPDATE, HIVE_COLUMNS);
        r = r && update_columns_clause_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }


  // ( RESTRICT | CASCADE )?
  private static boolean update_columns_clause_2(PsiBuilder b, int l) {
    // Optional wrapper. The inner result is ignored, so this returns false only when the recursion
    // guard trips.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_columns_clause_2")) return false;
    update_columns_clause_2_0(b, l + 1);
    return true;
  }

  // RESTRICT | CASCADE
  private static boolean update_columns_clause_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_columns_clause_2_0")) return false;
    boolean r;
    // RESTRICT is tried first. If neither keyword is next, nothing is consumed and the result is
    // false.
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_RESTRICT);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HIVE_CASCADE);
    return r;
  }

  /* ********************************************************** */
  // 'UPDATE' 'STATISTICS' ( 'FOR' 'COLUMN'? column_reference )? 'SET' property_list comment_clause?
  static boolean update_statistics(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statistics")) return false;
    // Checking the next token before opening a section gives a cheap exit without creating a
    // marker.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_UPDATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on UPDATE. Once it matches, a missing STATISTICS is reported as an error rather than
    // failing the rule.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_UPDATE, HIVE_STATISTICS);
    p = r; // pin = 1
    // The FOR part always succeeds, so this step can only carry forward a failure of the leading
    // keywords.
    r = r && HiveGeneratedParserUtil.report_error_(b, update_statistics_2(b, l + 1));
    // `p` comes first and `r` last, so after the pin SET is still parsed even when an earlier part
    // failed. Its error is reported here, and the parse keeps going so the following parts still
    // get nodes.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HIVE_SET)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_)) && r;
    // No report_error_ here, because the optional comment clause never fails.
    r = p && update_statistics_5(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when it is incomplete. The caller then does not roll back
    // the tokens already consumed, and the error markers stay in the tree.
    return r || p;
  }

  // ( 'FOR' 'COLUMN'? column_reference )?
  private static boolean update_statistics_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_2")) return false;
    update_statistics_2_0(b, l + 1);
    return true;
  }

  // 'FOR' 'COLUMN'? column_reference
  private static boolean update_statistics_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_2_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on FOR. After FOR, a missing column reference is reported as an error inside this
    // section, not as a missing clause.
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_FOR);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, update_statistics_2_0_1(b, l + 1));
    r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_REFERENCE) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'COLUMN'?
  private static boolean update_statistics_2_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_2_0_1")) return false;
    // COLUMN is optional, so the result is ignored.
    HiveGeneratedParserUtil.consumeToken(b, HIVE_COLUMN);
    return true;
  }

  // comment_clause?
  private static boolean update_statistics_5(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_5")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'USE' schema_reference
  public static boolean use_schema_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "use_schema_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_USE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_USE_SCHEMA_STATEMENT, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_USE);
    p = r; // pin = 1
    // After USE, a missing schema reference leaves an error, but the HIVE_USE_SCHEMA_STATEMENT
    // node is still closed.
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'USING' comma_list<resource>
  public static boolean using_resource_list_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "using_resource_list_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_USING)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_USING_RESOURCE_LIST_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_USING);
    p = r; // pin = 1
    r = r && HiveGeneratedParser.comma_list(b, l + 1, resource_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'AS' top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "view_query_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_AS)) return false;
    // The node is typed HIVE_AS_QUERY_CLAUSE, not a view-specific type.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_AS_QUERY_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_AS);
    p = r; // pin = 1
    r = r && HiveDmlParsing.top_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WITH' 'ADMIN' 'OPTION'
  public static boolean with_admin_option_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_admin_option_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_WITH)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_WITH_ADMIN_OPTION_CLAUSE, null);
    boolean r, p;
    // All three WITH clauses pin on WITH. If a clause is tried where a different WITH form
    // follows, it consumes WITH and reports the wrong second keyword instead of failing. The
    // caller therefore has to pick the right clause.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_WITH, HIVE_ADMIN, HIVE_OPTION);
    p = r; // pin = 1
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WITH' 'DEFERRED' 'REBUILD'
  public static boolean with_deferred_rebuild_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_deferred_rebuild_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_WITH)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_WITH_DEFERRED_REBUILD_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_WITH, HIVE_DEFERRED, HIVE_REBUILD);
    p = r; // pin = 1
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WITH' 'GRANT' 'OPTION'
  public static boolean with_grant_option_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_grant_option_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_WITH)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_WITH_GRANT_OPTION_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_WITH, HIVE_GRANT, HIVE_OPTION);
    p = r; // pin = 1
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WITH' 'TABLE' table_reference
  public static boolean with_table_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_table_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_WITH)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_WITH_TABLE_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_WITH, HIVE_TABLE);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // atom_trigger_expr (('AND'|'OR') trigger_expr)*
  public static boolean trigger_expr(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "trigger_expr")) return false;
    // Records "<expression>" as the expected item for error messages at this position.
    HiveGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    PsiBuilder.Marker _m = null;
    _m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    // The first operand is the pin. Once an atom parses, the whole expression counts as present
    // even if a later operand fails.
    r = atom_trigger_expr(b, l + 1);
    p = r;
    // `g` is the lowest precedence allowed to bind here: OR is level 0 and AND is level 1. A call
    // with g = -1 accepts both operators, and a call with g >= 1 accepts neither.
    r = r && trigger_expr_0(b, l + 1, g);
    HiveGeneratedParserUtil.exit_section_(b, l, _m, null, r, p, null);
    return r || p;
  }

  // (('AND'|'OR') trigger_expr)*
  public static boolean trigger_expr_0(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "trigger_expr_0")) return false;
    boolean r = true;
    while (true) {
      // A _LEFT_ marker wraps the node just completed as the left operand. Each pass through the
      // loop therefore nests the earlier result inside a new binary expression, which makes chains
      // left-associative.
      PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // The right side of OR is parsed at level 0, so it absorbs ANDs but not ORs. Example: `a OR
      // b AND c OR d` becomes ((a OR (b AND c)) OR d).
      if (g < 0 && HiveGeneratedParserUtil.consumeTokenSmart(b, HIVE_OR)) {
        r = trigger_expr(b, l, 0);
        HiveGeneratedParserUtil.exit_section_(b, l, m, HIVE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && HiveGeneratedParserUtil.consumeTokenSmart(b, HIVE_AND)) {
        // The right side of AND is parsed at level 1, which takes only one atom. `a AND b AND c`
        // becomes ((a AND b) AND c).
        r = trigger_expr(b, l, 1);
        HiveGeneratedParserUtil.exit_section_(b, l, m, HIVE_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator follows, so the unused marker is dropped without creating a node.
        HiveGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // This is the result of the last right operand. The loop goes on after a failed operand,
    // because its section was closed as pinned.
    return r;
  }

  /* ********************************************************** */
  // identifier comparison_op trigger_literal
  public static boolean atom_trigger_expr(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "atom_trigger_expr")) return false;
    // No pin here. Identifier, operator and literal must all match, or the section rolls back and
    // consumes nothing.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_EXPRESSION, "<expression>");
    boolean r;
    r = HiveGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && HiveExpressionParsing.comparison_op(b, l + 1);
    r = r && trigger_literal(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  static final GeneratedParserUtilBase.Parser resource_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return resource(b, l + 1);
    }
  };
}
