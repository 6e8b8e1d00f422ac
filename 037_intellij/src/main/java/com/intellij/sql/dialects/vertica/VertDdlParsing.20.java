package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class VertDdlParsing {
  static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Each wrapper adds one to the depth so nested calls stay under the recursion guard.
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_list_guarded_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element_list_guarded_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // NO (MAXVALUE | MINVALUE | CYCLE | CACHE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NO);
    // Consuming NO pins this option. "NO" followed by anything other than the four keywords still
    // counts as this option, with an error recorded.
    p = r; // pin = 1
    r = r && sequence_option_3_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The rule returns true once pinned, even if the keyword after NO is missing. Callers then do
    // not try other sequence options for this input.
    return r || p;
  }

  // MAXVALUE | MINVALUE | CYCLE | CACHE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXVALUE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MINVALUE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CYCLE);
    // CACHE is also the first token of sequence_option_6. "NO CACHE" reaches this branch only
    // because NO was matched first.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CACHE);
    return r;
  }

  // START WITH? number
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_START);
    p = r; // pin = 1
    // WITH is optional and this step always succeeds. The number is therefore tried right after
    // START or START WITH.
    r = r && VertGeneratedParserUtil.report_error_(b, sequence_option_5_1(b, l + 1));
    // The number is tried while pinned, even if the previous step reported an error. For example,
    // "START 5" and "START WITH 5" both parse.
    r = p && VertGeneratedParserUtil.parseNumber(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean sequence_option_5_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    return true;
  }

  // CACHE number
  private static boolean sequence_option_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CACHE);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET FENCED boolean_option
  public static boolean set_fenced_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_fenced_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_FENCED_CLAUSE, null);
    // The pin count of 1 commits after SET alone. A SET not followed by FENCED still returns true
    // here, with an error recorded.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_SET, VertTypes.VERT_FENCED);
    p = r; // pin = 1
    r = r && VertOtherParsing.boolean_option(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET PARAMETER? param_assignment_list
  public static boolean set_parameter_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_parameter_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_PARAMETER_CLAUSE, null);
    // Only SET is needed to pin. PARAMETER is optional, so "SET x = 1" is parsed as this clause.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SET);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, set_parameter_clause_1(b, l + 1));
    r = p && param_assignment_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARAMETER?
  private static boolean set_parameter_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_parameter_clause_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PARAMETER);
    return true;
  }

  /* ********************************************************** */
  // SET SCHEMA TO? schema_ref
  public static boolean set_schema_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_SCHEMA_CLAUSE, null);
    // The pin count of 2 requires both SET and SCHEMA before committing. A plain SET fails here
    // without consuming anything.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_SET, VertTypes.VERT_SCHEMA);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, set_schema_clause_2(b, l + 1));
    // The schema reference is attempted even if the optional TO reported an error. TO? itself
    // always succeeds.
    r = p && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TO?
  private static boolean set_schema_clause_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause_2")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO);
    return true;
  }

  /* ********************************************************** */
  // SET UDPARAMETER (FOR id)? param_assignment_list
  public static boolean set_udparameter_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_UDPARAMETER_CLAUSE, null);
    // The pin count of 2 commits only after SET UDPARAMETER. The FOR clause is optional, and the
    // parameter list is still parsed after it.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_SET, VertTypes.VERT_UDPARAMETER);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, set_udparameter_clause_2(b, l + 1));
    r = p && param_assignment_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR id)?
  private static boolean set_udparameter_clause_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause_2")) return false;
    set_udparameter_clause_2_0(b, l + 1);
    return true;
  }

  // FOR id
  private static boolean set_udparameter_clause_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOR);
    p = r; // pin = 1
    // Once FOR is consumed, a missing identifier is an error inside this group. The optional
    // wrapper still returns true.
    r = r && VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier | reference
  static boolean short_ref(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "short_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A bare identifier is tried before a reference. Input that satisfies both becomes an
    // identifier, not an SQL_REFERENCE node.
    r = VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    if (!r) r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unique | primary_key | foreign_key | check | incomplete
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // [GLOBAL|LOCAL]? (TEMPORARY|TEMP)
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // GLOBAL or LOCAL is optional and always succeeds. The rule as a whole still requires
    // TEMPORARY or TEMP.
    r = table_create_options_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    // If TEMP or TEMPORARY is missing, the marker is rolled back. A consumed GLOBAL or LOCAL is
    // then returned to the input.
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [GLOBAL|LOCAL]?
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options_0")) return false;
    table_create_options_0_0(b, l + 1);
    return true;
  }

  // GLOBAL|LOCAL
  private static boolean table_create_options_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options_0_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GLOBAL);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // Constraints are tried before column definitions. Within table_constraint, the incomplete
    // form is the last resort.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // An element that fails to parse is passed to the recovery parser. Tokens are then skipped
    // under that rule, so one bad element does not end the whole list. A failure here is never
    // pinned.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    // This cheap check on the next token rejects non-'(' input before any marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The list of elements is built under a plain marker, so a failure rolls back everything
    // consumed since '('.
    r = VertGeneratedParser.p_opt_list(b, l + 1, table_element_parser_);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // otherBranchGuard ['(' id (encoding id? | accessrank na?)? !cc (')' | ',')] table_element_list_lazy
  static boolean table_element_list_guarded(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The lookahead parser only inspects the input and is handed to otherBranchGuard. The lazy
    // list is parsed only when the guard returns true. If the guard fails, the enclosing marker is
    // rolled back, so nothing is consumed.
    boolean r = VertGeneratedParserUtil.otherBranchGuard(b, l + 1, table_element_list_guarded_0_0_parser_);
    r = r && table_element_list_lazy(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' id (ENCODING id?)? (ACCESSRANK na?)? !cc (')' | ',')
  private static boolean table_element_list_guarded_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    r = r && VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && table_element_list_guarded_0_0_2(b, l + 1);
    r = r && table_element_list_guarded_0_0_3(b, l + 1);
    r = r && table_element_list_guarded_0_0_4(b, l + 1);
    r = r && table_element_list_guarded_0_0_5(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENCODING id?)?
  private static boolean table_element_list_guarded_0_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2")) return false;
    table_element_list_guarded_0_0_2_0(b, l + 1);
    return true;
  }

  // ENCODING id?
  private static boolean table_element_list_guarded_0_0_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ENCODING);
    r = r && table_element_list_guarded_0_0_2_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // id?
  private static boolean table_element_list_guarded_0_0_2_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2_0_1")) return false;
    VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // (ACCESSRANK na?)?
  private static boolean table_element_list_guarded_0_0_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3")) return false;
    table_element_list_guarded_0_0_3_0(b, l + 1);
    return true;
  }

  // ACCESSRANK na?
  private static boolean table_element_list_guarded_0_0_3_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ACCESSRANK);
    r = r && table_element_list_guarded_0_0_3_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // na?
  private static boolean table_element_list_guarded_0_0_3_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3_0_1")) return false;
    VertGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // !cc
  private static boolean table_element_list_guarded_0_0_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_4")) return false;
    boolean r;
    // Modifier 16 makes this a negative-lookahead frame. It consumes no tokens and succeeds only
    // when code completion is not requested at this position. As a result, the lookahead fails
    // while the caret is inside the head.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 16);
    r = !VertGeneratedParserUtil.isCompletionHere(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | ','
  private static boolean table_element_list_guarded_0_0_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_5")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    return r;
  }

  /* ********************************************************** */
  // '(' <<consumeInsideParens>> ')', collapsed
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l. Past the limit it returns false without
    // consuming. Each nested call passes l + 1.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_ELEMENT_LIST, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing inner part without stopping the rule. Because of the pin,
    // the closing ')' is still tried.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeInsideParens(b, l + 1));
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN) && r;
    // The COLLAPSE hook folds the parenthesised body into the single VERT_TABLE_ELEMENT_LIST node.
    // The element structure is not expanded here.
    VertGeneratedParserUtil.register_hook_(b, VertGeneratedParserUtil.COLLAPSE, null);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed, the rule reports success even if the body or ')' failed. The errors
    // stay inside this node instead of falling back to other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // table_ref index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Once the table reference parses, the rule is pinned. "<table index column list>" is the name
    // used in error messages when the table reference itself is missing.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_COLUMN_LIST, "<table index column list>");
    r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY column_ref_comma_list
  public static boolean table_order_by_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_order_by_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_ORDER_BY_CLAUSE, null);
    // ORDER alone pins this clause. A missing BY or column list is reported inside the clause
    // node.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ORDER, VertTypes.VERT_BY);
    p = r; // pin = 1
    r = r && VertGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_ref_comma_list
  static boolean table_ref_list(PsiBuilder b, int l) {
    return VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
  }

  /* ********************************************************** */
  // TEMPORARY | TEMP
  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "temporary_or_temp")) return false;
    // This is a quick check that the next token is TEMP or TEMPORARY before trying either one. No
    // tokens are consumed when it fails.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_TEMP, VertTypes.VERT_TEMPORARY)) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TEMPORARY);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TEMP);
    return r;
  }

  /* ********************************************************** */
  // type_element_inner type_element_1
  static boolean type_element(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r, p;
    // The frame has no element type of its own, so the type parts attach to the caller's node.
    // "<type>" names the expected item in error messages.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, null, "<type>");
    r = type_element_inner(b, l + 1);
    // After the inner type parses, the rule stays successful even if the trailing part fails.
    p = r; // pin = 1
    r = r && type_element_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
