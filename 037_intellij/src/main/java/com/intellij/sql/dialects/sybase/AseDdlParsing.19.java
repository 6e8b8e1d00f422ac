package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.p_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class AseDdlParsing {
  /**
   * Parser wrappers let comma_list and p_list call the item rules. Each wrapper adds one to the
   * level seen by the recursion guard.
   */
  static final Parser dbcc_privilege_item_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int level) {
      return dbcc_privilege_item(b, level + 1);
    }
  };

  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int level) {
      return privilege(b, level + 1);
    }
  };

  private static boolean privilege_17_1_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the section rewinds the builder when none matches.
    // Two-word forms such as "object permission" must match both tokens.
    r = parseTokens(b,0, ASE_OBJECT, ASE_PERMISSION);
    if(!r) r = consumeToken(b,ASE_DATABASE);
    if(!r) r = parseTokens(b,0, ASE_ENCRYPTION, ASE_KEY);
    if(!r) r = consumeToken(b,ASE_ESP);
    if(!r) r = parseTokens(b,0, ASE_EXECUTION, ASE_CLASS);
    // Matches "login" or "login profile".
    if(!r) r = privilege_17_1_2_1_5(b,l+1);
    if(!r) r = consumeToken(b,ASE_STATISTICS);
    if(!r) r = parseTokens(b,0, ASE_THREAD, ASE_POOL);
    if(!r) r = consumeToken(b,ASE_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_2_1_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_LOGIN);
    // PROFILE after LOGIN is optional, and the helper always succeeds.
    r = r && privilege_17_1_2_1_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( profile )?
  private static boolean privilege_17_1_2_1_5_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1_5_1")) return false;
    consumeToken(b, ASE_PROFILE);
    return true;
  }

  private static boolean privilege_17_1_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    // Matches "database" or "database permissions".
    r = r && privilege_17_1_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_5_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_5_1")) return false;
    consumeToken(b, ASE_PERMISSIONS);
    return true;
  }

  private static boolean privilege_17_1_17(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_SERVER);
    // Matches "server" or "server configuration".
    r = r && privilege_17_1_17_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_17_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_17_1")) return false;
    consumeToken(b, ASE_CONFIGURATION);
    return true;
  }

  private static boolean privilege_19(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_19")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_MONITOR);
    r = r && privilege_19_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_19_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_19_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Matches "monitor qp performance" or "monitor server replication".
    r = parseTokens(b,0, ASE_QP, ASE_PERFORMANCE);
    if(!r) r = parseTokens(b,0, ASE_SERVER, ASE_REPLICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ONLINE);
    r = r && privilege_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // "any database" is tried first. Otherwise "database" may be followed by "on <catalog>".
    r = parseTokens(b,0, ASE_ANY, ASE_DATABASE);
    if(!r) r=privilege_21_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    r = r && privilege_21_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "on" catalog_reference )?
  private static boolean privilege_21_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1_1")) return false;
    // Always succeeds. The inner section rewinds if ON is not followed by a catalog reference.
    privilege_21_1_1_1_0(b, l + 1);
    return true;
  }

  //( "on" catalog_reference )
  private static boolean privilege_21_1_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ON);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_OWN);
    r = r && privilege_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same shape as the ONLINE privilege: "own any database" or "own database [on <catalog>]".
    r = parseTokens(b,0, ASE_ANY, ASE_DATABASE);
    if(!r) r = privilege_22_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    r = r && privilege_22_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "on" catalog_reference )?
  private static boolean privilege_22_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1_1")) return false;
    privilege_22_1_1_1_0(b, l + 1);
    return true;
  }

  //( "on" catalog_reference )
  private static boolean privilege_22_1_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ON);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_SET);
    r = r && privilege_29_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Matches "set proxy", "set tracing [any process]" or "set switch".
    r = consumeToken(b, ASE_PROXY);
    if(!r) r = privilege_29_1_1(b,l+1);
    if(!r) r = consumeToken(b,ASE_SWITCH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29_1_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_TRACING);
    r = r && privilege_29_1_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "any" "process" )?
  private static boolean privilege_29_1_1_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1_1_1")) return false;
    // Both ANY and PROCESS are needed. The result is ignored, so the pair is optional.
    parseTokens(b,0, ASE_ANY, ASE_PROCESS);
    return true;
  }

  private static boolean privilege_32(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_32")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Matches "truncate any table" and "truncate any audit table".
    r = consumeTokens(b,0, ASE_TRUNCATE, ASE_ANY);
    r = r && privilege_32_2(b,l+1);
    r = r && consumeToken(b, ASE_TABLE);
    exit_section_(b,m,null, r);
    return r;
  }

  //AUDIT ?
  private static boolean privilege_32_2(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_32_2")) return false;
    consumeToken(b, ASE_AUDIT);
    return true;
  }

  private static boolean privilege_37(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_37")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_USE);
    // Matches "use database" and "use any database".
    r = r && privilege_37_1(b,l+1);
    r = r && consumeToken(b, ASE_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // any?
  private static boolean privilege_37_1(final PsiBuilder b,final int l) {
    if(!recursion_guard_(b, l, "privilege_37_1")) return false;
    consumeToken(b, ASE_ANY);
    return true;
  }

  static boolean privilege_list(final PsiBuilder b, final int l) {
    return comma_list(b, l + 1, privilege_parser_);
  }

  static boolean proc_or_procedure(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "proc_or_procedure")) return false;
    // Rejects early when the next token is neither PROC nor PROCEDURE. Single-token alternatives
    // need no marker.
    if (!nextTokenIs(b, "", ASE_PROC, ASE_PROCEDURE)) return false;
    boolean r;
    r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_PROC);
    return r;
  }

  /**
   * [partition_name] values <= ( { value_expression | max } [, ...] )
   *                      [with_compression_clause]
   *                      [on_segment_clause]
   */
  public static boolean range_partition_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    // This section produces the ASE_PARTITION_DEFINITION element, and the label names the rule in
    // error messages when it fails.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITION_DEFINITION, "<range partition definition>");
    boolean r;
    r = range_partition_definition_0(b, l + 1);
    // VALUES and <= must both follow, e.g. "p1 values <= (100, max)" or, without a name, "values
    // <= (max)".
    r = r && consumeTokens(b, 0, ASE_VALUES, ASE_OP_LE);
    r = r && p_list(b, l + 1, range_partition_definition_3_0_parser_);
    r = r && range_partition_definition_4(b, l + 1);
    r = r && range_partition_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //[ !("values") partition_reference ]
  private static boolean range_partition_definition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0")) return false;
    // The result is ignored because the partition name is optional.
    range_partition_definition_0_0(b, l + 1);
    return true;
  }

  //( !("values") partition_reference )
  private static boolean range_partition_definition_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = range_partition_definition_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !("values")
  private static boolean range_partition_definition_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0_0_0")) return false;
    // Negative lookahead: the _NOT_ section rewinds whatever was consumed, so this only checks
    // that the next token is not VALUES. This keeps the VALUES keyword from being read as a
    // partition name, which would leave the required VALUES missing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //( "max" | value_expression )
  private static boolean range_partition_definition_3_0(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3_0")) return false;
    boolean r;
    // MAX is tried first so the keyword is taken as the open upper bound and not handed to
    // value_expression.
    r = consumeToken(b, ASE_MAX);
    if(!r) r = value_expression(b, l + 1);
    return r;
  }

  //[with_compression_clause]
  private static boolean range_partition_definition_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_4")) return false;
    // The result is ignored because compression is optional. The same holds for the segment clause
    // below.
    with_compression_clause(b, l + 1);
    return true;
  }

  //[on_segment_clause]
  private static boolean range_partition_definition_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_5")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  static boolean range_partition_list(final PsiBuilder b, final int l) {
    // Parenthesized list of range partition definitions, each parsed through
    // range_partition_definition_parser_.
    return p_list(b, l + 1, range_partition_definition_parser_);
  }

  //RANGE column_list_as_ref_list range_partition_list
  static boolean range_partitions_clause(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "range_partitions_clause")) return false;
    if (!nextTokenIs(b, ASE_RANGE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = consumeToken(b, ASE_RANGE);
    // Once RANGE is consumed the clause is pinned. Later failures are reported as errors inside
    // this section instead of rolling back, so the caller does not go on to try another
    // partitioning clause.
    p = r; // pin = 1
    r = r && report_error_(b, column_list_as_ref_list(b,l+1));
    // p comes first and r last so the partition list is still parsed after a bad column list, and
    // its own errors still show.
    r = p && range_partition_list(b,l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever RANGE was seen, even if the rest failed, because the pinned section
    // already holds the error.
    return r || p;
  }

  static final Parser range_partition_definition_3_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return range_partition_definition_3_0(b, l + 1);
    }
  };

  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return range_partition_definition(b, l + 1);
    }
  };

  //dbcc_privilege_item, ... to_from ( public | user_or_role_ref_list ) revoke_dbcc_tail_3
  static boolean revoke_dbcc_tail(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "revoke_dbcc_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = comma_list(b, l + 1, dbcc_privilege_item_parser_);
    // Pinned once at least one DBCC privilege item is parsed. From then on a missing to/from or
    // grantee becomes an error instead of a rollback.
    p = r; // pin = 1
    // report_error_ records the failure but lets parsing go on to the grantee list and the
    // trailing part.
    r = r && report_error_(b, to_from(b, l+1));
    // ( public | user_or_role_ref_list )
    r = p && report_error_(b, revoke_dbcc_tail_2(b, l+1)) && r;
    r = p && revoke_dbcc_tail_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // public | user_or_role_ref_list
  private static boolean revoke_dbcc_tail_2(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "revoke_dbcc_tail_2")) return false;
    // PUBLIC is checked first so it is not parsed as a user or role name.
    boolean r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }
}
