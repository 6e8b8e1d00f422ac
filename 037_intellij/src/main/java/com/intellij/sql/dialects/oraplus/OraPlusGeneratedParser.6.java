package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * This wraps format_value_1_0 in a Parser object so that consumeNonWsUpTo can call it. It adds
   * one to the depth so the recursion guard still counts this hop.
   */
  static final GeneratedParserUtilBase.Parser format_value_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return format_value_1_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ( '$' | value ) <<consumeNonWsUpTo format_value_1_0>>
  static boolean format_value(PsiBuilder b, int l) {
    // Every rule checks its nesting depth l first and passes l + 1 to the rules it calls, so a
    // runaway recursion fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "format_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = format_value_0(b, l + 1);
    // The value is followed by what consumeNonWsUpTo accepts, with format_value_1_0 as its
    // lookahead. If either part fails, the section rolls back and nothing is consumed.
    r = r && consumeNonWsUpTo(b, l + 1, format_value_1_0_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // '$' | value
  private static boolean format_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_0")) return false;
    boolean r;
    r = consumeTokenFast(b, ORAP_OP_DOLLAR);
    if (!r) r = value(b, l + 1);
    return r;
  }

  // !<<consumeSeparator>> &format_item
  private static boolean format_value_1_0(PsiBuilder b, int l) {
    // This is a pure lookahead. Both parts are predicate sections that restore the builder
    // position, so it consumes no tokens. It succeeds only when the next tokens are not a
    // separator and do start a format_item.
    if (!recursion_guard_(b, l, "format_value_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = format_value_1_0_0(b, l + 1);
    r = r && format_value_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<consumeSeparator>>
  private static boolean format_value_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0")) return false;
    // The _NOT_ section rewinds whatever consumeSeparator consumed, whether it matched or not.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeSeparator(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &format_item
  private static boolean format_value_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_1")) return false;
    // The _AND_ section checks that format_item would match here, then rewinds.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = format_item(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // [ 'STANDBY' ] 'DATABASE' [ ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+ ]
  static boolean full_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery")) return false;
    // This fails fast, before any marker is opened, unless the next token is DATABASE or STANDBY.
    // Those are the only tokens this rule can start with.
    if (!nextTokenIs(b, "", ORAP_DATABASE, ORAP_STANDBY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_0(b, l + 1);
    r = r && consumeToken(b, ORAP_DATABASE);
    r = r && full_database_recovery_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'STANDBY' ]
  private static boolean full_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
    // The result is ignored because STANDBY is optional.
    consumeToken(b, ORAP_STANDBY);
    return true;
  }

  // [ ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+ ]
  private static boolean full_database_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
    // The clause list is optional, so an absent list still succeeds.
    full_database_recovery_2_0(b, l + 1);
    return true;
  }

  // ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+
  private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One-or-more is written as one required item followed by a zero-or-more loop. The loop runs
    // over an identical copy of the same alternatives (full_database_recovery_2_0_1_0), so any
    // change to the clause syntax must be made in both copies.
    r = full_database_recovery_2_0_0(b, l + 1);
    r = r && full_database_recovery_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE'
  private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery_2_0_0_0(b, l + 1);
    // parseTokens with pin 0 matches USING BACKUP CONTROLFILE as a whole or rewinds, so a lone
    // USING is never left consumed.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number)
  private static boolean full_database_recovery_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CANCEL' | 'TIME' date | 'CHANGE' Number
  private static boolean full_database_recovery_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order. A failed branch is rolled back by its own section, so the
    // next one starts at the same token.
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIME' date
  private static boolean full_database_recovery_2_0_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    // If date fails, the TIME keyword is rolled back with it.
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CHANGE' Number
  private static boolean full_database_recovery_2_0_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )*
  private static boolean full_database_recovery_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!full_database_recovery_2_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeded without advancing the builder, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "full_database_recovery_2_0_1", c)) break;
    }
    return true;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE'
  private static boolean full_database_recovery_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery_2_0_1_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number)
  private static boolean full_database_recovery_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CANCEL' | 'TIME' date | 'CHANGE' Number
  private static boolean full_database_recovery_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIME' date
  private static boolean full_database_recovery_2_0_1_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CHANGE' Number
  private static boolean full_database_recovery_2_0_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( !( 'ON' | 'OF' | 'LABEL') <<parseReference SQL_FUNCTION_REFERENCE>> compute_label* )+
  static boolean function_ref_label(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required. The loop below adds further items only while each one matches
    // and also moves the builder forward.
    r = function_ref_label_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!function_ref_label_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !( 'ON' | 'OF' | 'LABEL') <<parseReference SQL_FUNCTION_REFERENCE>> compute_label*
  private static boolean function_ref_label_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ON, OF and LABEL are excluded before the reference is parsed. They are never taken as
    // function names and stay available to whatever follows this rule.
    r = function_ref_label_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_ref_label_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !( 'ON' | 'OF' | 'LABEL')
  private static boolean function_ref_label_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0")) return false;
    // The _NOT_ section rewinds the probed keyword, so this check consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !function_ref_label_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'ON' | 'OF' | 'LABEL'
  private static boolean function_ref_label_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OF);
    if (!r) r = consumeToken(b, ORAP_LABEL);
    return r;
  }

  // compute_label*
  private static boolean function_ref_label_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!compute_label(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // [ 'AUTOMATIC' ] [ 'FROM' 'LOCATION' ] ( general_2_0 | general_2_1 | 'CANCEL' )
  static boolean general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // AUTOMATIC and FROM LOCATION are optional and always succeed, so the outcome rests on
    // general_2 alone.
    r = general_0(b, l + 1);
    r = r && general_1(b, l + 1);
    r = r && general_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'AUTOMATIC' ]
  private static boolean general_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_0")) return false;
    consumeToken(b, ORAP_AUTOMATIC);
    return true;
  }

  // ( 'FROM' 'LOCATION' )?
  private static boolean general_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_1")) return false;
    // This takes both tokens or neither. A FROM without LOCATION is rewound and the rule still
    // succeeds.
    parseTokens(b, 0, ORAP_FROM, ORAP_LOCATION);
    return true;
  }

  // general_2_0 | general_2_1 | 'CANCEL'
  private static boolean general_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, with CANCEL as the last resort.
    r = general_2_0(b, l + 1);
    if (!r) r = general_2_1(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( full_database_recovery | partial_database_recovery | 'LOGFILE' identifier ) [ recovery options ]
  private static boolean general_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_2_0_0(b, l + 1);
    r = r && general_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // full_database_recovery | partial_database_recovery | 'LOGFILE' identifier
  private static boolean general_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // full_database_recovery rejects at once unless DATABASE or STANDBY comes next. Other input
    // falls through to partial_database_recovery and then to LOGFILE.
    r = full_database_recovery(b, l + 1);
    if (!r) r = partial_database_recovery(b, l + 1);
    if (!r) r = general_2_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LOGFILE' identifier
  private static boolean general_2_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LOGFILE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ general_2_0_1_0 ]
  private static boolean general_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1")) return false;
    // Recovery options are optional, and the rule succeeds without them.
    general_2_0_1_0(b, l + 1);
    return true;
  }

  // ( 'TEST' | 'ALLOW' Number 'CORRUPTION' | parallel_clause ) general_2_0_1_0_1
  private static boolean general_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Once this branch is entered, the first option is required. general_2_0_1_0_1 then repeats
    // further options zero or more times over a separate copy of the alternatives, so an edit to
    // one copy must be matched in the other.
    r = general_2_0_1_0_0(b, l + 1);
    r = r && general_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TEST' | 'ALLOW' Number 'CORRUPTION' | parallel_clause
  private static boolean general_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ALLOW' Number 'CORRUPTION'
  private static boolean general_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    // ALLOW succeeds only with both the number and the closing CORRUPTION. Otherwise all three are
    // rolled back so parallel_clause can be tried.
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // general_2_0_1_0_1_0*
  private static boolean general_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!general_2_0_1_0_1_0(b, l + 1)) break;
      // The same progress check applies here: a zero-width option ends the repetition.
      if (!empty_element_parsed_guard_(b, "general_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // 'TEST' | general_2_0_1_0_1_0_1 | parallel_clause
  private static boolean general_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_1_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
