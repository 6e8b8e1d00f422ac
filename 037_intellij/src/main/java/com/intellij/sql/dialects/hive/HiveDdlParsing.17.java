package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for Hive DDL clauses. Each rule takes the builder and a nesting depth `l`, which
 * every nested call raises by one. The recursion guard at the top of each rule returns false once
 * that depth is too deep.
 */
public class HiveDdlParsing {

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

  /**
   * Parser objects let list and option helpers such as comma_list and p_opt_list call a rule. Each
   * one adds one to the depth, as a direct call would.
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
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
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
  static final GeneratedParserUtilBase.Parser drop_partition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return drop_partition_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser drop_partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return drop_partition_spec_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser import_table_partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return import_table_partition_spec_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser literal_expr_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.literal_expr(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser macro_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return macro_parameter_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser partition_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_column_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_spec_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser pool_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pool_property(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser principal_specification_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveOtherParsing.principal_specification(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser privilege_and_columns_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_and_columns(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return property(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser resource_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return resource(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser resource_plan_property_key_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return resource_plan_property_key(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser resource_plan_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return resource_plan_property(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // A role is parsed as a plain SQL_ROLE_REFERENCE, with no separate Hive rule.
      return HiveGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser skewed_by_values_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return skewed_by_values_clause_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser skewed_location_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return skewed_location_item(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sorted_by_columns_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sorted_by_columns_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser spark_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return spark_property(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser struct_type_parameter_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return struct_type_parameter(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser type_parameter_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_parameter(b, l + 1);
    }
  };
}
