package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * Each field wraps one element rule as a Parser so it can be passed to the list helpers. Each adds
 * one to the nesting depth that recursion_guard_ checks.
 */
public class MsOtherParsing {
  static final Parser dbcc_with_options1_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options1_1_0(b, l + 1);
    }
  };
  static final Parser dbcc_with_options2_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options2_1_0(b, l + 1);
    }
  };
  static final Parser dbcc_with_options3_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options3_1_0(b, l + 1);
    }
  };
  static final Parser dbcc_with_options4_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options4_1_0(b, l + 1);
    }
  };
  static final Parser dbcc_with_options5_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options5_1_0(b, l + 1);
    }
  };
  static final Parser dbcc_with_options6_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return dbcc_with_options6_1_0(b, l + 1);
    }
  };
  static final Parser number_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseNumber(b, l + 1);
    }
  };

  /**
   * Matches SHOWSPACEUSED, optionally followed by a parenthesised table reference. Once the
   * keyword is consumed the rule is pinned: a bad tail is reported as an error but the rule still
   * returns true.
   */
  private static boolean dbcc_tail_28(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_PDW_SHOWSPACEUSED);
    p = r;
    r = r && dbcc_tail_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional part: it always returns true, whether or not the parenthesised reference is present.
   */
  private static boolean dbcc_tail_28_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28_1")) return false;
    dbcc_tail_28_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on the opening parenthesis. A missing reference is reported, and the closing
   * parenthesis is still tried, so "(  )" keeps its parenthesis.
   */
  private static boolean dbcc_tail_28_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The closing parenthesis is tried whenever the open one matched, even if the reference
    // failed.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * HELP and the opening parenthesis are consumed as a pair with pin index 1. After that, a
   * missing expression or closing parenthesis is reported without abandoning the rule.
   */
  private static boolean dbcc_tail_29(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_HELP, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    // The trailing WITH NO_INFOMSGS is optional and never fails the rule.
    r = p && dbcc_tail_29_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_29_4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_29_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_30(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FREESESSIONCACHE);
    p = r;
    r = r && dbcc_tail_30_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_30_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_30_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_31(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TRACEOFF);
    p = r;
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * FREESYSTEMCACHE ( string [, resource pool reference] ) [WITH options5]. Each part after the
   * pin is reported separately, so one missing piece does not hide errors in the rest.
   */
  private static boolean dbcc_tail_32(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_FREESYSTEMCACHE, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, dbcc_tail_32_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_32_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_32_3(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_3")) return false;
    dbcc_tail_32_3_0(b, l + 1);
    return true;
  }

  /**
   * This section is not pinned. A comma without a following pool reference is rolled back, and the
   * closing parenthesis is then expected at the comma.
   */
  private static boolean dbcc_tail_32_3_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_32_5(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_5")) return false;
    dbcc_with_options5(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_33(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TRACEON);
    p = r;
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Any identifier pins this rule, so input of the form "name ..." always commits here. A missing
   * "(FREE)" is then only reported.
   */
  private static boolean dbcc_tail_34(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeIdentifier(b, l + 1);
    p = r;
    // Pin -1 means the three tokens are matched without a partial pin. Wrapping the call in
    // report_error_ reports a mismatch while the rule stays pinned on the identifier.
    r = r && report_error_(b, consumeTokens(b, -1, MSSQL_LEFT_PAREN, MSSQL_FREE, MSSQL_RIGHT_PAREN));
    r = p && dbcc_tail_34_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_34_4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_34_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Shared tail of TRACEON and TRACEOFF. A quick check for the opening parenthesis lets it fail
   * without opening a section. Elements are parsed with number_parser_, and WITH NO_INFOMSGS may
   * follow.
   */
  static boolean dbcc_trace_tail(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_trace_tail")) return false;
    if(!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MsGeneratedParser.p_opt_list(b, l + 1, number_parser_);
    r = r && dbcc_trace_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_trace_tail_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_trace_tail_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Returns false without consuming anything unless WITH comes next. After WITH the rule is
   * pinned, so WITH followed by anything other than NO_INFOMSGS is reported as an error but still
   * returns true.
   */
  static boolean dbcc_with_no_infomsg(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_no_infomsg")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_NO_INFOMSGS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * WITH followed by a comma list of option keywords. Each optionsN rule differs only in which
   * keywords its element parser accepts. All of them are pinned on WITH, so an empty or bad list
   * after WITH is reported rather than rolled back.
   */
  static boolean dbcc_with_options1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options1")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Each alternative is a single distinct token, so the order of the checks does not change what
   * matches. An unknown keyword returns false and ends the list.
   */
  private static boolean dbcc_with_options1_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options1_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    return r;
  }

  static boolean dbcc_with_options2(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options2")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options2_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Same set as options1, plus PHYSICAL_ONLY.
   */
  private static boolean dbcc_with_options2_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options2_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    if(!r) r = consumeToken(b, MSSQL_PHYSICAL_ONLY);
    return r;
  }

  static boolean dbcc_with_options3(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options3")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options3_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options3_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options3_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_ALL_CONSTRAINTS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  static boolean dbcc_with_options4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options4")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options4_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The widest set, adding EXTENDED_LOGICAL_CHECKS, PHYSICAL_ONLY and DATA_PURITY.
   */
  private static boolean dbcc_with_options4_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options4_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_EXTENDED_LOGICAL_CHECKS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    if(!r) r = consumeToken(b, MSSQL_PHYSICAL_ONLY);
    if(!r) r = consumeToken(b, MSSQL_DATA_PURITY);
    return r;
  }

  static boolean dbcc_with_options5(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options5")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options5_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Used after FREESYSTEMCACHE: only MARK_IN_USE_FOR_REMOVAL and NO_INFOMSGS are accepted.
   */
  private static boolean dbcc_with_options5_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options5_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_MARK_IN_USE_FOR_REMOVAL);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  static boolean dbcc_with_options6(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options6")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options6_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options6_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options6_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_TABLERESULTS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }
}
