package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HsqlDdlParsing {

  /**
   * Accepts CASCADE, SET NULL or SET DEFAULT after ON DELETE or ON UPDATE.
   */
  static boolean cascade_params(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_params")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_CASCADE, HsqlTypes.HSQL_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CASCADE);
    // Each failed alternative leaves the builder where it was, so SET DEFAULT is tried from the
    // same SET token.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_SET, HsqlTypes.HSQL_NULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_SET, HsqlTypes.HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean char_length_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, char_length_definition_1_0_parser_));
    // p comes before r so the closing parenthesis is still consumed after a bad length. In "(abc)"
    // the error is reported inside and the right paren still closes the section.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the left paren is matched, the section counts as parsed even when the rest failed, so
    // callers do not try another alternative at this position.
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser char_length_definition_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return char_length_definition_1_0(b, l + 1);
    }
  };
  // <number> [ CHARACTERS | OCTETS | <sz unit> ]
  private static boolean char_length_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && char_length_definition_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CHARACTERS | OCTETS | <sz unit> ]
  private static boolean char_length_definition_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0_1")) return false;
    // The result is ignored on purpose, so an absent unit still leaves the length valid, e.g.
    // "(10)".
    char_length_definition_1_0_1_0(b, l + 1);
    return true;
  }

  // CHARACTERS | OCTETS | <sz unit>
  private static boolean char_length_definition_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0_1_0")) return false;
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CHARACTERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OCTETS);
    if (!r) r = sz_unit(b, l + 1);
    return r;
  }

  /**
   * This is a plain string literal with no section or node of its own, so the caller's node takes
   * it.
   */
  static boolean character_set_specification(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseString(b, l + 1);
  }

  static boolean check_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CHECK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    // Same ordering as in char_length_definition: once CHECK matched, the right paren is looked
    // for even if the expression failed.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The guard admits both CHECK and CONSTRAINT as first token, so an unnamed "CHECK (...)"
    // enters here too.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    // The pin sits after check_clause, so a trailing characteristic clause is optional and only a
    // broken name or check clause fails the definition.
    p = r;
    r = r && check_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint_characteristic_clause ]
  private static boolean check_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLLATE_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COLLATE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // No token guard, since any identifier can begin an alias; a miss yields no node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, HsqlTypes.HSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = HsqlGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    // The list node is only created when p_list succeeds. Otherwise the section is dropped with no
    // list element.
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_COLUMN_ALIAS_LIST, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_CONSTRAINT)) return false;
    boolean r;
    // Unlike check_constraint_definition there is no pin, so a partial match fails completely and
    // column_constraint moves on to the primary key alternative.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Order matters: the first alternative that matches wins, and nothing after it is tried at that
   * position.
   */
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }

  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, HsqlTypes.HSQL_COLUMN_DEFINITION, "<column definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    // The optional type never fails, but report_error_ keeps this line from short-circuiting, so a
    // bad type is flagged and r only records that outcome.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    // Writing p first and r last makes the clause loop run whenever the identifier matched, even
    // after an earlier error, so the remaining clauses are still parsed into the column
    // definition.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ type_element ]
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    // Same for the type: a column without one still gets its clauses parsed.
    type_element(b, l + 1);
    return true;
  }

  // ( default_clause | column_generated_clause | column_generated_as_identity_clause | update_clause | ( column_constraint+ [ collate_clause ] ) )*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    int c;
    // This loop never fails. Parsing simply stops at the first token that starts none of the
    // clauses.
    while (true) {
      c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_definition_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without consuming a token, which would otherwise
      // repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // default_clause | column_generated_clause | column_generated_as_identity_clause | update_clause | ( column_constraint+ [ collate_clause ] )
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = update_clause(b, l + 1);
    if (!r) r = column_definition_2_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint+ [ collate_clause ]
  private static boolean column_definition_2_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_definition_2_0_4_0(b, l + 1);
    r = r && column_definition_2_0_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint+
  private static boolean column_definition_2_0_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_constraint(b, l + 1);
    // Repeats only while the previous constraint matched; the first miss ends the run without
    // failing it.
    while (r) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      // Stops when a constraint matched an empty span, as in the outer loop.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2_0_4_0", c)) break;
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ collate_clause ]
  private static boolean column_definition_2_0_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  static boolean column_foreign_key_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_foreign_key_cascade_option_0(b, l + 1);
    // The update and delete options are handed to opt_any together, e.g. "ON DELETE CASCADE ON
    // UPDATE SET NULL".
    r = r && HsqlGeneratedParser.opt_any(b, l + 1, column_foreign_key_update_cascade_option_parser_, column_foreign_key_delete_cascade_option_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &ON
  private static boolean column_foreign_key_cascade_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_cascade_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * No first-token guard here, so every call opens a section and relies on the rollback when
   * nothing matches.
   */
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && column_foreign_key_definition_1(b, l + 1);
    // The pin follows the references part. A broken cascade option is reported but still returns
    // true, so the foreign key is kept.
    p = r;
    r = r && column_foreign_key_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( FOREIGN KEY foreign_key_references_clause ) | foreign_key_references_clause
  private static boolean column_foreign_key_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_foreign_key_definition_1_0(b, l + 1);
    if (!r) r = foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY foreign_key_references_clause
  private static boolean column_foreign_key_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_FOREIGN, HsqlTypes.HSQL_KEY);
    p = r;
    r = r && foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ column_foreign_key_cascade_option ]
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    // A missing ON clause is normal, so this always succeeds.
    column_foreign_key_cascade_option(b, l + 1);
    return true;
  }

  /**
   * Produces the same element type as the update option; the two are told apart only by the token
   * after ON.
   */
  public static boolean column_foreign_key_delete_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_delete_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    // With a null frame name, a failure here does not add a named expectation to the error
    // message.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_DELETE);
    p = r;
    r = r && cascade_params(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser column_foreign_key_delete_cascade_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_delete_cascade_option(b, l + 1);
    }
  };
  public static boolean column_foreign_key_update_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_update_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_UPDATE);
    p = r;
    r = r && cascade_params(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser column_foreign_key_update_cascade_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_update_cascade_option(b, l + 1);
    }
  };
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    // The guard allows either keyword, which matches the two alternatives below: a bare IDENTITY
    // or GENERATED followed by its tail.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<column generated as identity clause>", HsqlTypes.HSQL_GENERATED, HsqlTypes.HSQL_IDENTITY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    // IDENTITY is tried first. When it fails, GENERATED is tried from the same position.
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_IDENTITY);
    if (!r) r = column_generated_as_identity_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GENERATED column_generated_as_identity_clause_1_1
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_GENERATED);
    // After GENERATED is consumed, a bad tail is reported but the clause still counts as matched.
    p = r;
    r = r && column_generated_as_identity_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_as_identity_clause_1_1_0 | column_generated_as_identity_clause_1_1_1
  private static boolean column_generated_as_identity_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_generated_as_identity_clause_1_1_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
