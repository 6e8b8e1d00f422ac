package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParser.comma_list;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.p_list;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

/**
 * Each rule takes the builder and a nesting depth l; recursion_guard_ fails a rule once l passes
 * the depth limit, so every nested call passes l + 1. The nextTokenIs checks are quick exits and
 * must list every token a rule can start with, or valid input is rejected before it is tried.
 */
@SuppressWarnings("unused") public class VertDdlParsing {

  /* ********************************************************** */
  // CLEAR PARAMETER? comma_list(identifier)
  public static boolean clear_parameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_parameter_clause")) return false;
    // This rule commits on CLEAR alone, so where both CLEAR clauses are alternatives,
    // clear_udparameter_clause must be tried first; otherwise CLEAR UDPARAMETER is claimed here
    // and reported as an error.
    if (!nextTokenIs(b, VERT_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CLEAR_PARAMETER_CLAUSE, null);
    r = consumeToken(b, VERT_CLEAR);
    p = r; // pin = 1
    r = r && report_error_(b, clear_parameter_clause_1(b, l + 1));
    // Written as p && ... && r so the identifier list is still parsed after an earlier part
    // failed; the pin keeps the node, and exit_section_ reports any missing part.
    r = p && comma_list(b, l + 1, identifier_token_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned partial match returns true, so callers stop trying other alternatives and the
    // errors stay inside this node.
    return r || p;
  }

  // PARAMETER?
  private static boolean clear_parameter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_parameter_clause_1")) return false;
    consumeToken(b, VERT_PARAMETER);
    return true;
  }

  /* ********************************************************** */
  // CLEAR UDPARAMETER (FOR identifier)? comma_list(identifier)
  public static boolean clear_udparameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause")) return false;
    if (!nextTokenIs(b, VERT_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CLEAR_UDPARAMETER_CLAUSE, null);
    // With pin 2 both CLEAR and UDPARAMETER must match before the rule commits; CLEAR PARAMETER x
    // fails here and is rolled back untouched.
    r = consumeTokens(b, 2, VERT_CLEAR, VERT_UDPARAMETER);
    p = r; // pin = 2
    r = r && report_error_(b, clear_udparameter_clause_2(b, l + 1));
    r = p && comma_list(b, l + 1, identifier_token_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR identifier)?
  private static boolean clear_udparameter_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause_2")) return false;
    // Optional, so the result is ignored. A FOR with no identifier is still kept, because FOR
    // pins, and the missing name is reported.
    clear_udparameter_clause_2_0(b, l + 1);
    return true;
  }

  // FOR identifier
  private static boolean clear_udparameter_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_FOR);
    p = r; // pin = 1
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p_list takes the parentheses and commas. There is no pin, so a broken list rolls back as a
    // whole and the rule returns false.
    r = p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, VERT_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition
  //                             | default_constraint_definition
  //                             | column_not_null_constraint_definition
  //                             | column_nullable_constraint_definition
  //                             | column_unique_constraint_definition
  //                             | column_primary_key_definition
  //                             | column_foreign_key_definition
  //                             | incomplete_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    // First success wins, so the order matters. Rules that fail before their pin roll back, so the
    // next one sees the same tokens; a rule that passes its pin ends the search even if its tail
    // is broken.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // column_name (column_generated_as_identity_clause | type_element) column_constraint* column_encoding_clause? access_rank_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_COLUMN_DEFINITION, "<column definition>");
    // The column name is the pin; after it, every later part is tried and reported, and the
    // definition is never dropped.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // report_error_ comes before && r so each part still runs after an earlier one failed, and
    // each failure is reported where it occurs.
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_3(b, l + 1)) && r;
    // The last part has no report_error_ because exit_section_ reports a failure at the end.
    r = p && column_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_as_identity_clause | type_element
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    boolean r;
    r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = type_element(b, l + 1);
    return r;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      // Stops the loop when a constraint succeeded without moving the position; otherwise an empty
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // column_encoding_clause?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    column_encoding_clause(b, l + 1);
    return true;
  }

  // access_rank_clause?
  private static boolean column_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_4")) return false;
    access_rank_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // encoding (auto_encoding
  //                           | blockdict_encoding
  //                           | blockdict_comp_encoding
  //                           | bzip_comp_encoding
  //                           | commondelta_encoding
  //                           | deltarange_encoding
  //                           | deltaval_encoding
  //                           | gcddelta_encoding
  //                           | gzip_comp_encoding
  //                           | rle_encoding
  //                           | zstd_comp_encoding
  //                           | zstd_fastcomp_encoding
  //                           | zstd_highcomp_encoding
  //                           )
  public static boolean column_encoding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encoding_clause")) return false;
    if (!nextTokenIs(b, VERT_ENCODING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_ENCODING_CLAUSE, null);
    r = consumeToken(b, VERT_ENCODING);
    p = r; // pin = 1
    // ENCODING pins, so ENCODING with no known name gives an error inside this clause rather than
    // failing the column. For example, ENCODING RLE matches VERT_RLE.
    r = r && column_encoding_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // auto_encoding
  //                           | blockdict_encoding
  //                           | blockdict_comp_encoding
  //                           | bzip_comp_encoding
  //                           | commondelta_encoding
  //                           | deltarange_encoding
  //                           | deltaval_encoding
  //                           | gcddelta_encoding
  //                           | gzip_comp_encoding
  //                           | rle_encoding
  //                           | zstd_comp_encoding
  //                           | zstd_fastcomp_encoding
  //                           | zstd_highcomp_encoding
  private static boolean column_encoding_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encoding_clause_1")) return false;
    boolean r;
    r = consumeToken(b, VERT_AUTO);
    if (!r) r = consumeToken(b, VERT_BLOCK_DICT);
    if (!r) r = consumeToken(b, VERT_BLOCKDICT_COMP);
    if (!r) r = consumeToken(b, VERT_BZIP_COMP);
    if (!r) r = consumeToken(b, VERT_COMMONDELTA_COMP);
    if (!r) r = consumeToken(b, VERT_DELTARANGE_COMP);
    if (!r) r = consumeToken(b, VERT_DELTAVAL);
    if (!r) r = consumeToken(b, VERT_GCDDELTA);
    if (!r) r = consumeToken(b, VERT_GZIP_COMP);
    if (!r) r = consumeToken(b, VERT_RLE);
    if (!r) r = consumeToken(b, VERT_ZSTD_COMP);
    if (!r) r = consumeToken(b, VERT_ZSTD_FAST_COMP);
    if (!r) r = consumeToken(b, VERT_ZSTD_HIGH_COMP);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // The check accepts REFERENCES as a start token, so the references clause is taken to begin
    // with it.
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_REFERENCES)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (AUTO_INCREMENT | IDENTITY) (LEFT_PAREN NUMBER (COMMA NUMBER)* RIGHT_PAREN)?
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, "<column generated as identity clause>", VERT_AUTO_INCREMENT, VERT_IDENTITY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    r = column_generated_as_identity_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && column_generated_as_identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO_INCREMENT | IDENTITY
  private static boolean column_generated_as_identity_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_AUTO_INCREMENT);
    if (!r) r = consumeToken(b, VERT_IDENTITY);
    return r;
  }

  // (LEFT_PAREN NUMBER (COMMA NUMBER)* RIGHT_PAREN)?
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    // Optional list; IDENTITY(1, 1) takes the parenthesised numbers, and a bare IDENTITY still
    // matches.
    p_list(b, l + 1, number_parser_);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? (NOT NULL)
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // If CONSTRAINT c is followed by NULL rather than NOT, the missing NOT leaves r and p false.
    // The whole section, name included, is rolled back so the nullable rule can retry from
    // CONSTRAINT.
    r = column_not_null_constraint_definition_0(b, l + 1);
    // Inside the token run NOT is the pin: once NOT is consumed the run counts as matched, and a
    // missing NULL is reported rather than failing the rule.
    r = r && consumeTokens(b, 1, VERT_NOT, VERT_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = column_nullable_constraint_definition_0(b, l + 1);
    // No pin, so CONSTRAINT c without NULL rolls back completely and the next alternative is
    // tried.
    r = r && consumeToken(b, VERT_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_nullable_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY constraint_state_clause?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = column_primary_key_definition_0(b, l + 1);
    // PRIMARY alone commits the sequence; PRIMARY with no KEY is reported as an error in this
    // node.
    r = r && consumeTokens(b, 1, VERT_PRIMARY, VERT_KEY);
    p = r; // pin = 2
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE constraint_state_clause?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = column_unique_constraint_definition_0(b, l + 1);
    // UNIQUE is the commit point; the state clause after it is optional and never fails the rule.
    r = r && consumeToken(b, VERT_UNIQUE);
    p = r; // pin = 2
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comment string
  public static boolean comment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, VERT_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COMMENT_CLAUSE, null);
    r = consumeToken(b, VERT_COMMENT);
    p = r; // pin = 1
    // COMMENT pins, so a missing string is reported here and the clause is still built.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONSTRAINT (constraint_name_condition constraint_reference)
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, VERT_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r; // pin = 1
    // CONSTRAINT pins; a missing or rejected name is reported, yet the enclosing constraint rule
    // goes on to its keywords.
    r = r && constraint_name_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name_condition constraint_reference
  private static boolean constraint_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_name_condition(b, l + 1);
    // The reference is built only when the predicate allowed it; otherwise the section rolls back
    // and the pinned CONSTRAINT reports the gap.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !constraint_name_condition_0, checked without consuming input
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section rolls back whatever constraint_name_condition_0 consumed and inverts its
    // result.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /**
   * The shared parsers add 1 to the depth like any nested call, so lists built from them stay
   * under the recursion guard.
   */
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeIdentifier(b, l + 1);
    }
  };
  static final Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseNumber(b, l + 1);
    }
  };
}
