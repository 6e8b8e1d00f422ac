package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/*
 * DDL parsing rules for the Sybase ASE dialect: column definitions, column options and constraints.
 */
public class AseDdlParsing {
  /**
   * These adapters let p_list and with_options_clause call rule methods, passing one level deeper
   * for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser key_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return key_option(b, l + 1);
    }
  };

  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, ASE_AUTHORIZATION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_AUTHORIZATION_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_AUTHORIZATION);
    // After AUTHORIZATION the clause is committed. A missing user reference is reported as an
    // error, but the method still returns true.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * No marker is opened, so exactly one keyword token is consumed and no node of its own is
   * created. The alternatives are distinct tokens, so their order does not matter.
   */
  static boolean builtin_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_ref")) return false;
    boolean r;
    r = consumeToken(b, ASE_SET_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_GET_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_LIST_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_AUTHMECH);
    if (!r) r = consumeToken(b, ASE_RM_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_NEXT_IDENTITY);
    return r;
  }

  static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, ASE_CHECK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CHECK, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // The closing paren is tried before r is checked, so a bad expression inside CHECK(...) still
    // lets ')' be consumed and parsing resume after it.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CHECK, ASE_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    // The quick token check also admits a bare CHECK, so constraint_name has to succeed without
    // consuming anything in that case.
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, 1, ASE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The list node is created only if p_list succeeds, and the leading '(' is required by the
    // check above.
    r = AseGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, ASE_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /**
   * Every alternative here is unpinned up to its own keyword, so a shared optional CONSTRAINT name
   * is rolled back and retried by the next branch. For example, CONSTRAINT x REFERENCES ... fails
   * check, unique and primary key before the foreign key branch matches.
   */
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    // A bare NULL and NOT NULL start with different tokens, so these two branches never compete.
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }

  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_DEFINITION, "<column definition>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    // Once the column name is parsed, the definition node is kept even if neither a type nor a
    // generated clause follows.
    p = r; // pin = 1
    r = r && column_definition_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_clause | (type_element column_option*)
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The generated clause is tried first and pins on AS or COMPUTE. Once either is consumed, the
    // type_element branch is never tried.
    r = column_generated_clause(b, l + 1);
    if (!r) r = column_definition_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element column_option*
  private static boolean column_definition_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element(b, l + 1);
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      // This stops the loop when column_option reports success without consuming input, which
      // would otherwise spin forever. Zero options is valid, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, ASE_IDENTITY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_IDENTITY);
    exit_section_(b, m, ASE_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, r);
    return r;
  }

  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, "<column generated clause>", ASE_AS, ASE_COMPUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_GENERATED_CLAUSE, "<column generated clause>");
    boolean r, p;
    r = column_generated_clause_0(b, l + 1);
    // After COMPUTE or AS the clause is committed, and a missing expression becomes an error
    // inside this node.
    p = r; // pin = 1
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // As in check_clause, the options are still parsed after a failed expression, so one bad
    // expression does not swallow the rest of the column.
    r = p && column_generated_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_COMPUTE | ASE_AS
  private static boolean column_generated_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_COMPUTE);
    if (!r) r = consumeToken(b, ASE_AS);
    return r;
  }

  // computed_column_option*
  private static boolean column_generated_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!computed_column_option(b, l + 1)) break;
      // This guards against an option that matches without advancing. An empty option list is
      // accepted.
      if (!empty_element_parsed_guard_(b, "column_generated_clause_2", c)) break;
    }
    return true;
  }

  /**
   * All three parts are optional, so this succeeds on any input and consumes nothing when none of
   * them is present.
   */
  static boolean column_key_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_key_definition_tail_0(b, l + 1);
    r = r && column_key_definition_tail_1(b, l + 1);
    r = r && column_key_definition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_CLUSTERED | ASE_NONCLUSTERED)?
  private static boolean column_key_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_0")) return false;
    // The result is ignored because the keyword is optional. The same holds for the ASC/DESC and
    // WITH options below.
    column_key_definition_tail_0_0(b, l + 1);
    return true;
  }

  // ASE_CLUSTERED | ASE_NONCLUSTERED
  private static boolean column_key_definition_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_CLUSTERED);
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    return r;
  }

  // (ASE_ASC | ASE_DESC)?
  private static boolean column_key_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_1")) return false;
    column_key_definition_tail_1_0(b, l + 1);
    return true;
  }

  // ASE_ASC | ASE_DESC
  private static boolean column_key_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    return r;
  }

  // (with_options_clause[key_option])?
  private static boolean column_key_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_2")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, key_option_parser_);
    return true;
  }

  public static boolean column_limited_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_LIMITED_OPTION, "<column limited option>");
    boolean r;
    r = column_limited_option_0(b, l + 1);
    // parseTokens with pin 0 is all-or-nothing. OFF without ROW fails and falls through to the
    // remaining alternatives.
    if (!r) r = parseTokens(b, 0, ASE_OFF, ASE_ROW);
    if (!r) r = column_limited_option_2(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_NOT, ASE_COMPRESSED);
    if (!r) r = column_limited_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // encrypt ([with key_name])?
  private static boolean column_limited_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ENCRYPT);
    r = r && column_limited_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ([with key_name])?
  private static boolean column_limited_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1")) return false;
    column_limited_option_0_1_0(b, l + 1);
    return true;
  }

  // with key_name
  private static boolean column_limited_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    // WITH must be followed by a key reference, or the whole optional part is rolled back and
    // ENCRYPT stands alone.
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // in row length_definition?
  private static boolean column_limited_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // IN ROW may be followed by an optional length, so IN ROW alone is accepted.
    r = consumeTokens(b, 0, ASE_IN, ASE_ROW);
    r = r && column_limited_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean column_limited_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // compressed = NUMBER
  private static boolean column_limited_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ASE_COMPRESSED, ASE_OP_EQ);
    // COMPRESSED must be followed by '=' and a number. A bare COMPRESSED does not match this
    // branch.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = consumeTokens(b, 2, ASE_NOT, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_NULL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = consumeToken(b, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    // A leading NOT goes to NOT NULL first. If COMPRESSED follows, that branch fails without a pin
    // and rolls back, and column_limited_option then matches NOT COMPRESSED.
    r = column_constraint(b, l + 1);
    if (!r) r = decrypt_default(b, l + 1);
    if (!r) r = column_limited_option(b, l + 1);
    return r;
  }

  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ASE_PRIMARY, ASE_KEY);
    // The section is pinned once PRIMARY KEY is consumed. After that the node is kept and any
    // failure in the tail is reported rather than backtracked.
    p = r; // pin = 2
    r = r && column_key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ASE_UNIQUE);
    // This is pinned after UNIQUE for the same reason as the primary key. The tail is entirely
    // optional, so it only fails on the recursion guard.
    p = r; // pin = 2
    r = r && column_key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
