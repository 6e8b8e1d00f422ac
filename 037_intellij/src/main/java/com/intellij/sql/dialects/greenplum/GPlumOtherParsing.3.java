package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Hand-written section of the Greenplum parser built from Grammar-Kit helpers. Each rule takes the
 * builder and a nesting level, and returns whether its input was recognised.
 */
public class GPlumOtherParsing {
  // PREPARE reference [ p_list(anonymous_parameter_definition) ] prepared_query_clause
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    // Stops parsing once the nesting level gets too deep, so badly nested input cannot overflow
    // the stack.
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    // Quick token check before opening a marker, so a statement that does not start with PREPARE
    // costs nothing.
    if (!nextTokenIs(b, GPLUM_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, GPLUM_PREPARE);
    // Pinned after PREPARE. From here on the rule returns true and keeps its node, and any later
    // gap is reported as an error instead of being rolled back.
    p = r; // pin = 1
    // report_error_ keeps the chain going after a failure. A missing name is flagged, but the
    // parameter list and the query clause are still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    r = p && report_error_(b, create_prepared_statement_2(b, l + 1)) && r;
    r = p && prepared_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever PREPARE was consumed, even if later parts failed, so callers do not
    // try another statement at the same spot.
    return r || p;
  }

  // p_list(anonymous_parameter_definition)
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    // The parameter list is optional. Its result is ignored and the rule always succeeds.
    GPlumGeneratedParser.p_list(b, l + 1, anonymous_parameter_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SAVEPOINT reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, GPLUM_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CREATE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, GPLUM_SAVEPOINT);
    p = r; // pin = 1
    // Pinned on SAVEPOINT, so a missing name is reported, not backtracked.
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // cursor_direction_common
  //  | RELATIVE number
  //  | FIRST
  //  | LAST
  //  | ABSOLUTE number
  //  | number
  static boolean cursor_direction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order. A bare number is tried last, after every keyword form
    // has failed.
    r = cursor_direction_common(b, l + 1);
    if (!r) r = cursor_direction_1(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_FIRST);
    if (!r) r = consumeToken(b, GPLUM_LAST);
    if (!r) r = cursor_direction_4(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELATIVE number
  private static boolean cursor_direction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_RELATIVE);
    // Once RELATIVE is consumed, a missing number is an error rather than a fall-through to the
    // next alternative.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ABSOLUTE number
  private static boolean cursor_direction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_ABSOLUTE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NEXT | ALL | FORWARD [ ALL | number ]
  static boolean cursor_direction_common(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_NEXT);
    if (!r) r = consumeToken(b, GPLUM_ALL);
    if (!r) r = cursor_direction_common_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORWARD [ ALL| number]
  private static boolean cursor_direction_common_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_FORWARD);
    p = r; // pin = 1
    // The trailing ALL or number is optional, so FORWARD alone is a full match.
    r = r && cursor_direction_common_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ALL| number]
  private static boolean cursor_direction_common_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1")) return false;
    cursor_direction_common_2_1_0(b, l + 1);
    return true;
  }

  // ALL| number
  private static boolean cursor_direction_common_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEALLOCATE [ PREPARE ] ( ALL | reference )
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_DEALLOCATE_STATEMENT, null);
    r = consumeToken(b, GPLUM_DEALLOCATE);
    r = r && deallocate_statement_1(b, l + 1);
    // pin = 2 counts the optional PREPARE. Because that step always succeeds, the rule is in
    // effect pinned as soon as DEALLOCATE is consumed.
    p = r; // pin = 2
    r = r && deallocate_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ PREPARE ]
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_1")) return false;
    consumeToken(b, GPLUM_PREPARE);
    return true;
  }

  // ALL | reference
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_ALL);
    // ALL is tried before a reference, so ALL is taken as the keyword and not as a statement name.
    if (!r) r = parseReference(b, l + 1, SQL_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DECLARE reference [ BINARY ] [ INSENSITIVE ] [ no_scroll ] CURSOR [ { WITH | WITHOUT } HOLD ] FOR ( query | values_expression )
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_DECLARE_CURSOR_STATEMENT, null);
    r = consumeToken(b, GPLUM_DECLARE);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    // Pinned only after DECLARE and a cursor name. Without a name, the rule fails and its marker
    // is rolled back, leaving the tokens for other rules.
    p = r; // pin = 2
    r = r && report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && report_error_(b, declare_cursor_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    // CURSOR and FOR are required. Each is flagged where it is missing while parsing carries on,
    // so the query after them still gets a tree.
    r = p && report_error_(b, consumeToken(b, GPLUM_CURSOR)) && r;
    r = p && report_error_(b, declare_cursor_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, GPLUM_FOR)) && r;
    // The query has no report_error_ wrapper, so a failure here only sets the result to false
    // after the error recovery of exit_section_.
    r = p && declare_cursor_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BINARY?
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    consumeToken(b, GPLUM_BINARY);
    return true;
  }

  // INSENSITIVE?
  private static boolean declare_cursor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_3")) return false;
    consumeToken(b, GPLUM_INSENSITIVE);
    return true;
  }

  // [ no_scroll ]
  private static boolean declare_cursor_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_4")) return false;
    GPlumPlParsing.no_scroll(b, l + 1);
    return true;
  }

  // [ { WITH | WITHOUT } HOLD ]
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    declare_cursor_statement_6_0(b, l + 1);
    return true;
  }

  // { WITH | WITHOUT } HOLD
  private static boolean declare_cursor_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no pin. WITH without HOLD fails the first try, which then falls through to the
    // WITHOUT form.
    r = parseTokens(b, 0, GPLUM_WITH, GPLUM_HOLD);
    if (!r) r = parseTokens(b, 0, GPLUM_WITHOUT, GPLUM_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // query | values_expression
  private static boolean declare_cursor_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_8")) return false;
    boolean r;
    // No marker is opened here. Each alternative handles its own, and a top-level query is tried
    // before VALUES.
    r = GPlumDmlParsing.top_query_expression(b, l + 1);
    if (!r) r = GPlumDmlParsing.values_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DISCARD followed by what is discarded
  public static boolean discard_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DISCARD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    // There is no pin. If nothing follows DISCARD, the whole statement is rolled back, and the
    // node type is applied only on success.
    exit_section_(b, m, GPLUM_DISCARD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DELIMITER [ AS ] string
  private static boolean copy_to_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_DELIMITER);
    p = r; // pin = 1
    // The optional AS always succeeds. report_error_ only keeps the chain shape the same as for
    // required parts.
    r = r && report_error_(b, copy_to_option_3_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_3_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  /* ********************************************************** */
  // NULL [ AS ] string
  private static boolean copy_to_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_NULL);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_4_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_4_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  /* ********************************************************** */
  // CSV
  //            [ QUOTE [ AS ] string ]
  //            [ FORCE QUOTE column_list ]
  private static boolean copy_to_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_CSV);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_5_1(b, l + 1));
    r = p && copy_to_option_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ QUOTE [ AS ] string ]
  private static boolean copy_to_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1")) return false;
    copy_to_option_5_1_0(b, l + 1);
    return true;
  }

  // QUOTE [ AS ] string
  private static boolean copy_to_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_QUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_5_1_0_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_5_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1_0_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  // [ FORCE QUOTE column_list ]
  private static boolean copy_to_option_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_2")) return false;
    copy_to_option_5_2_0(b, l + 1);
    return true;
  }

  // FORCE QUOTE column_list
  private static boolean copy_to_option_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 in consumeTokens means that after FORCE, a missing QUOTE is reported and not
    // backtracked.
    r = consumeTokens(b, 1, GPLUM_FORCE, GPLUM_QUOTE);
    p = r; // pin = 1
    r = r && GPlumGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ESCAPE [ AS ] string
  private static boolean copy_to_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_ESCAPE);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_7_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_7_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  /**
   * Adapter that passes anonymous_parameter_definition to the generic p_list helper. It adds one
   * to the level, just like a direct call.
   */
  static final GeneratedParserUtilBase.Parser anonymous_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return anonymous_parameter_definition(b, l + 1);
    }
  };
}
