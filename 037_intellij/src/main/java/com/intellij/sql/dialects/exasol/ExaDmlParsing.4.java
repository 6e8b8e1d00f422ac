package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParser.p_list;
import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

public class ExaDmlParsing {
  /* ********************************************************** */
  // files_desc csv_cols lists | files_desc fbv_cols lists
  private static boolean file_import_src_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting gets too deep, failing this rule instead of
    // overflowing the stack. Every nested call passes l + 1 for this reason.
    if (!recursion_guard_(b, l, "file_import_src_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = file_import_src_0_0(b, l + 1);
    if (!r) r = file_import_src_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // files_desc followed by optional csv_cols lists
  private static boolean file_import_src_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The alternative is pinned on files_desc, so once files_desc matches, the fbv branch on line
    // 20 is never tried. The fbv branch is reached only when files_desc fails with this format
    // parser.
    boolean r = files_desc(b, l + 1, file_import_src_0_0_0_0_parser_);
    boolean p = r; // pin = 1
    r = r && file_import_src_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps a pinned match as success: a partial parse reports errors in place instead
    // of backtracking into the next alternative.
    return r || p;
  }

  // same format parser as file_export_dst
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;

  // optional list of csv_cols+
  private static boolean file_import_src_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1")) return false;
    // The p_list result is ignored, so an absent or failed list leaves this optional part matched.
    p_list(b, l + 1, file_import_src_0_0_1_0_0_parser_);
    return true;
  }

  // csv_cols+
  private static boolean file_import_src_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = csv_cols(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The empty_element_parsed_guard_ check ends the loop when csv_cols succeeds without
      // consuming input, which would otherwise spin forever at the same position.
      if (!csv_cols(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_0_0_1_0_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser file_import_src_0_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return file_import_src_0_0_1_0_0(b, l + 1);
    }
  };

  // files_desc followed by optional fbv_cols lists
  private static boolean file_import_src_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = files_desc(b, l + 1, file_import_src_0_1_0_0_parser_);
    boolean p = r; // pin = 1
    r = r && file_import_src_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // same format parser as file_export_dst
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;

  // optional list of fbv_cols+
  private static boolean file_import_src_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1")) return false;
    p_list(b, l + 1, file_import_src_0_1_1_0_0_parser_);
    return true;
  }

  // fbv_cols+
  private static boolean file_import_src_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = fbv_cols(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!fbv_cols(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_0_1_1_0_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser file_import_src_0_1_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return file_import_src_0_1_1_0_0(b, l + 1);
    }
  };

  // file_opt*
  private static boolean file_import_src_1(PsiBuilder b, int l) {
    // Zero options is valid, so this always returns true unless the recursion guard trips.
    if (!recursion_guard_(b, l, "file_import_src_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_opt(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (FILE STRING)+
  static boolean file_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list")) return false;
    // This cheap lookahead rejects the list before a marker is opened when the next token is not
    // FILE.
    if (!nextTokenIs(b, EXA_FILE)) return false;
    Marker m = enter_section_(b);
    boolean r = file_list_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!file_list_0(b, l + 1) || !empty_element_parsed_guard_(b, "file_list", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE STRING
  private static boolean file_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_FILE);
    // A FILE keyword with no string after it still counts as a match, with an error reported.
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ENCODING op_eq STRING |
  //                               SKIP op_eq number |
  //                               TRIM |
  //                               LTRIM |
  //                               RTRIM |
  //                               NULL op_eq string |
  //                               ROW (SEPARATOR op_eq STRING | SIZE op_eq NUMBER) |
  //                               COLUMN (SEPARATOR | DELIMITER) op_eq STRING
  static boolean file_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins. The pinned ones claim their
    // leading keyword even if the rest is missing.
    r = file_opt_0(b, l + 1);
    if (!r) r = file_opt_1(b, l + 1);
    if (!r) r = consumeToken(b, EXA_TRIM);
    if (!r) r = consumeToken(b, EXA_LTRIM);
    if (!r) r = consumeToken(b, EXA_RTRIM);
    if (!r) r = file_opt_5(b, l + 1);
    if (!r) r = file_opt_6(b, l + 1);
    if (!r) r = file_opt_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCODING op_eq STRING
  private static boolean file_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_ENCODING, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SKIP op_eq number
  private static boolean file_opt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SKIP, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL op_eq string
  private static boolean file_opt_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_NULL, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW (SEPARATOR op_eq STRING | SIZE op_eq NUMBER)
  private static boolean file_opt_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_ROW);
    boolean p = r; // pin = 1
    r = r && file_opt_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEPARATOR op_eq STRING |
  //                     SIZE op_eq NUMBER
  private static boolean file_opt_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_opt_6_1_0(b, l + 1);
    if (!r) r = file_opt_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEPARATOR op_eq STRING
  private static boolean file_opt_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SEPARATOR, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SIZE op_eq NUMBER
  private static boolean file_opt_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN (SEPARATOR | DELIMITER) op_eq STRING
  private static boolean file_opt_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_COLUMN);
    boolean p = r; // pin = 1
    // report_error_ records a missing SEPARATOR/DELIMITER but parsing still goes on to op_eq and
    // the string, so one bad token does not drop the rest of the option.
    r = r && report_error_(b, file_opt_7_1(b, l + 1));
    // p is used here rather than r so that later parts are still consumed after an earlier error.
    // The final r stays false if any part failed.
    r = p && report_error_(b, consumeToken(b, EXA_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEPARATOR | DELIMITER
  private static boolean file_opt_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7_1")) return false;
    boolean r;
    r = consumeToken(b, EXA_SEPARATOR);
    if (!r) r = consumeToken(b, EXA_DELIMITER);
    return r;
  }

  /* ********************************************************** */
  // file_opt
  //                               | REPLACE | TRUNCATE | BOOLEAN op_eq STRING
  //                               | delimit_opt
  //                               | WITH COLUMN NAMES
  static boolean file_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // file_opt goes first, so a later alternative starting with ENCODING, SKIP, NULL, ROW or
    // COLUMN is never reached: the pinned file_opt branch keeps such a keyword even on a bad tail.
    r = file_opt(b, l + 1);
    if (!r) r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    if (!r) r = file_out_opt_3(b, l + 1);
    if (!r) r = delimit_opt(b, l + 1);
    if (!r) r = parseTokens(b, 1, EXA_WITH, EXA_COLUMN, EXA_NAMES);
    exit_section_(b, m, null, r);
    return r;
  }

  // BOOLEAN op_eq STRING
  private static boolean file_out_opt_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_BOOLEAN, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _fmt (connection_def file_list)+ |
  //                               LOCAL SECURE? _fmt file_list
  static boolean files_desc(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = files_desc_0(b, l + 1, _fmt);
    if (!r) r = files_desc_1(b, l + 1, _fmt);
    exit_section_(b, m, null, r);
    return r;
  }

  // _fmt (connection_def file_list)+
  private static boolean files_desc_0(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The level is passed unchanged because the Parser wrappers add one themselves, as on line 62.
    boolean r = _fmt.parse(b, l);
    boolean p = r; // pin = 1
    r = r && files_desc_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (connection_def file_list)+
  private static boolean files_desc_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1")) return false;
    Marker m = enter_section_(b);
    // The group is not pinned, so a connection_def without a following file_list rolls back that
    // one iteration and ends the repetition.
    boolean r = files_desc_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!files_desc_0_1_0(b, l + 1) || !empty_element_parsed_guard_(b, "files_desc_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // connection_def file_list
  private static boolean files_desc_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = connection_def(b, l + 1);
    r = r && file_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL SECURE? _fmt file_list
  private static boolean files_desc_1(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_LOCAL);
    r = r && files_desc_1_1(b, l + 1);
    // With pin = 3, LOCAL, the optional SECURE and the format must all match before committing. If
    // any fails, the section is rolled back, LOCAL included.
    r = r && _fmt.parse(b, l);
    boolean p = r; // pin = 3
    r = r && file_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURE?
  private static boolean files_desc_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_1_1")) return false;
    // SECURE is optional, so a missing token still returns true.
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    // _NOT_ makes this a negative lookahead: the marker is always rolled back, so no tokens are
    // consumed whichever way it returns.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
