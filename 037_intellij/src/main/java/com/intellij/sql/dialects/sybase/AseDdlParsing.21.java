package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseDdlParsing {

  /**
   * These wrappers let a rule be passed as an argument to list and recovery helpers. Each adds one
   * to the depth so recursion_guard_ still counts the nesting.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser roundrobin_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return roundrobin_partition_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser service_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_parameter_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  // with_compression_clause?
  private static boolean roundrobin_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition_1")) return false;
    // The optional clause's result is ignored, so this rule always succeeds unless the depth guard
    // trips.
    AseDdlParsing.with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean roundrobin_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition_2")) return false;
    AseDdlParsing.on_segment_clause(b, l + 1);
    return true;
  }

  // p_list(roundrobin_partition_definition)
  static boolean roundrobin_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, roundrobin_partition_definition_parser_);
  }

  // ASE_ROUNDROBIN (number on_segment_list_clause? | roundrobin_partition_list)
  static boolean roundrobin_partitions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause")) return false;
    // The quick token check rejects input before a marker is created, which keeps failed attempts
    // cheap.
    if (!nextTokenIs(b, ASE_ROUNDROBIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROUNDROBIN);
    // Once ROUNDROBIN is consumed the rule reports true even if what follows fails. The error
    // stays inside this clause instead of being rolled back.
    p = r; // pin = 1
    r = r && roundrobin_partitions_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number on_segment_list_clause? | roundrobin_partition_list
  private static boolean roundrobin_partitions_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = roundrobin_partitions_clause_1_0(b, l + 1);
    // A partition count is tried first. Only if no number follows is a parenthesised list of
    // partition definitions read.
    if (!r) r = roundrobin_partition_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number on_segment_list_clause?
  private static boolean roundrobin_partitions_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // The optional segment list always succeeds, so this sequence fails only when no number is
    // present.
    r = r && roundrobin_partitions_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_segment_list_clause?
  private static boolean roundrobin_partitions_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1_0_1")) return false;
    AseDdlParsing.on_segment_list_clause(b, l + 1);
    return true;
  }

  // create_table_statement | create_view_statement | grant_statement | revoke_statement
  static boolean schema_element(PsiBuilder b, int l) {
    // There is no marker here. Each alternative rolls back its own tokens on failure, so the next
    // one starts from the same place.
    if (!recursion_guard_(b, l, "schema_element")) return false;
    boolean r;
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALIAS identifier
  public static boolean service_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_alias_definition")) return false;
    if (!nextTokenIs(b, ASE_ALIAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALIAS);
    r = r && parseIdentifier(b, l + 1);
    // A successful alias is wrapped in an ASE_RENAME_TO_CLAUSE node.
    exit_section_(b, m, ASE_RENAME_TO_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_SECURE LEFT_PAREN service_security_option service_security_option? RIGHT_PAREN
  //                                                                                    | ASE_USERPATH ASE_STRING_LITERAL
  //                                                                                    | service_alias_definition
  static boolean service_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = service_option_0(b, l + 1);
    if (!r) r = service_option_1(b, l + 1);
    if (!r) r = service_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SECURE LEFT_PAREN service_security_option service_security_option? RIGHT_PAREN
  private static boolean service_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinning on the first token means SECURE alone commits the alternative. A SECURE without
    // LEFT_PAREN still returns true with an error, so USERPATH and ALIAS are never tried.
    r = consumeTokens(b, 1, ASE_SECURE, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, service_security_option(b, l + 1));
    // With the same p && ... && r pattern, the optional second option and the closing paren are
    // still tried after the first option failed. A bad option inside SECURE( ) does not drop the
    // whole clause.
    r = p && report_error_(b, service_option_0_3(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // service_security_option?
  private static boolean service_option_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0_3")) return false;
    service_security_option(b, l + 1);
    return true;
  }

  // ASE_USERPATH ASE_STRING_LITERAL
  private static boolean service_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_USERPATH);
    p = r; // pin = 1
    // After USERPATH is pinned, a missing string literal is reported as an error, but the option
    // still counts as parsed.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element (OP_EQ value_expression)? (ASE_OUTPUT)?
  public static boolean service_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition")) return false;
    boolean r;
    // The frame name is what error messages show for this rule. With no pin, a failure rolls the
    // whole definition back.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARAMETER_DEFINITION, "<service parameter definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && service_parameter_definition_2(b, l + 1);
    r = r && service_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (OP_EQ value_expression)?
  private static boolean service_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_2")) return false;
    service_parameter_definition_2_0(b, l + 1);
    return true;
  }

  // OP_EQ value_expression
  private static boolean service_parameter_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_OUTPUT)?
  private static boolean service_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_3")) return false;
    consumeToken(b, ASE_OUTPUT);
    return true;
  }

  /* ********************************************************** */
  // p_list(service_parameter_definition) | !(ASE_AS) comma_list(service_parameter_definition)
  static boolean service_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised form is tried first. If it fails, the unparenthesised comma list is tried,
    // but only when the next token is not AS.
    r = AseGeneratedParser.p_list(b, l + 1, service_parameter_definition_parser_);
    if (!r) r = service_parameter_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ASE_AS) comma_list(service_parameter_definition)
  private static boolean service_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = service_parameter_list_1_0(b, l + 1);
    // The pin is on the lookahead. When the next token is not AS, the bare comma list is committed
    // and its errors are reported here.
    p = r; // pin = 1
    r = r && AseGeneratedParser.comma_list(b, l + 1, service_parameter_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(ASE_AS)
  private static boolean service_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a lookahead only. exit_section_ rolls back whatever consumeToken took, so
    // AS is left for the caller.
    boolean r = !consumeToken(b, ASE_AS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_CLEAR | ASE_SSL
  static boolean service_security_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_security_option")) return false;
    // This is a quick check that the next token is one of the two keywords, made before any token
    // is consumed.
    if (!nextTokenIs(b, "", ASE_CLEAR, ASE_SSL)) return false;
    boolean r;
    r = consumeToken(b, ASE_CLEAR);
    if (!r) r = consumeToken(b, ASE_SSL);
    return r;
  }

  /* ********************************************************** */
  // reference simple_grant_target_1
  public static boolean simple_grant_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, "<simple grant target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    r = r && simple_grant_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(as | LEFT_PAREN)
  private static boolean simple_grant_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // The reference only counts as a simple target when no AS or LEFT_PAREN follows. Otherwise
    // this rule fails and its marker rolls back, leaving those forms to other rules.
    boolean r = !simple_grant_target_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as | LEFT_PAREN
  private static boolean simple_grant_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_AS);
    if (!r) r = consumeToken(b, ASE_LEFT_PAREN);
    return r;
  }

  /* ********************************************************** */
  // reference simple_revoke_target_1
  public static boolean simple_revoke_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_revoke_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, "<simple revoke target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    r = r && simple_revoke_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(LEFT_PAREN)
  private static boolean simple_revoke_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_revoke_target_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Unlike the grant target, only LEFT_PAREN is excluded here, so a following AS does not reject
    // a revoke target.
    boolean r = !consumeToken(b, ASE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_OP_EQ number_string
  static boolean size_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_clause")) return false;
    if (!nextTokenIs(b, ASE_OP_EQ)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_OP_EQ);
    // After "=" the rule is committed. A missing number_string gives an error but the clause still
    // returns true.
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ASE_OP_EQ (number | ASE_STRING_LITERAL))
  //               | (ASE_FROM number (ASE_TO number)?)
  //               | (ASE_TO number)?
  static boolean size_or_from_to_opt_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = size_or_from_to_opt_clause_0(b, l + 1);
    if (!r) r = size_or_from_to_opt_clause_1(b, l + 1);
    // This last alternative is optional and always succeeds. The whole clause therefore never
    // fails, and it can consume nothing. It must stay last, or the "=" and FROM forms would never
    // be reached.
    if (!r) r = size_or_from_to_opt_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OP_EQ (number | ASE_STRING_LITERAL)
  private static boolean size_or_from_to_opt_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && size_or_from_to_opt_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | ASE_STRING_LITERAL
  private static boolean size_or_from_to_opt_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FROM number (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FROM);
    r = r && parseNumber(b, l + 1);
    r = r && size_or_from_to_opt_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1_2")) return false;
    size_or_from_to_opt_clause_1_2_0(b, l + 1);
    return true;
  }

  // ASE_TO number
  private static boolean size_or_from_to_opt_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_2")) return false;
    size_or_from_to_opt_clause_2_0(b, l + 1);
    return true;
  }

  /**
   * Same as the ASE_TO number part of the FROM form, here without a preceding FROM.
   */
  private static boolean size_or_from_to_opt_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Constraints are tried before column_definition. A constraint must win over reading its
    // leading word as a column name.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // If neither alternative matches, comma_paren_semicolon_recover decides which tokens are
    // consumed as part of this failed element. That way one broken element does not stop the rest
    // of the list from parsing.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, ASE_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<consumeInsideParens>> RIGHT_PAREN, collapsed
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing or failed inside part but does not stop the closing
    // RIGHT_PAREN from being tried.
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // Written as p && ... && r so that RIGHT_PAREN is still consumed when the contents failed, as
    // long as the opening paren pinned the rule.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    // The hook is registered before exit_section_ so that it applies to this marker. The
    // parenthesised contents become one collapsed node rather than a tree of table elements.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
