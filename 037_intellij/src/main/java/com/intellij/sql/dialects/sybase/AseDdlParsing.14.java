package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseDdlParsing {
  /**
   * Wraps hash_partition_definition as a Parser object so it can be handed to the p_list meta
   * rule, raising the depth by one like a direct call.
   */
  static final GeneratedParserUtilBase.Parser hash_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return hash_partition_definition(b, l + 1);
    }
  };
  /**
   * Same wrapper for index_partition_tail, passed to comma_list in index_partition_clause_2.
   */
  static final GeneratedParserUtilBase.Parser index_partition_tail_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_tail(b, l + 1);
    }
  };

  private static boolean grant_select_tail_2(PsiBuilder b, int l) {
    // Every rule starts with this depth guard, which fails the rule once nesting grows too deep;
    // that is why each nested call passes l + 1.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_2")) return false;
    // BUILTIN is optional, so its result is ignored and the rule always succeeds.
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BUILTIN);
    return true;
  }

  private static boolean grant_select_tail_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_5")) return false;
    boolean r;
    // PUBLIC is tried before the user or role list, and the first alternative that matches wins.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  private static boolean grant_select_tail_6(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET (PROXY | SESSION AUTHORIZATION) to_from user_ref_list
  //     (RESTRICT ROLE role_ref_list | ALL | SYSTEM)?
  //     granted_by_clause?
  static boolean grant_set_proxy_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_SET)) return false;
    boolean r;
    // The plain section rolls back everything consumed when any step fails. A partial SET clause
    // is then not left in the tree, and the next tail alternative starts from the same position.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SET);
    r = r && grant_set_proxy_tail_1(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    r = r && grant_set_proxy_tail_4(b, l + 1);
    r = r && grant_set_proxy_tail_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PROXY | SESSION AUTHORIZATION
  private static boolean grant_set_proxy_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PROXY);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, AseTypes.ASE_SESSION, AseTypes.ASE_AUTHORIZATION);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (RESTRICT ROLE role_ref_list | ALL | SYSTEM)?
  private static boolean grant_set_proxy_tail_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4")) return false;
    // For the optional group, a failed attempt leaves no tokens consumed and the rule still
    // returns true.
    grant_set_proxy_tail_4_0(b, l + 1);
    return true;
  }

  // RESTRICT ROLE role_ref_list | ALL | SYSTEM
  private static boolean grant_set_proxy_tail_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = grant_set_proxy_tail_4_0_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYSTEM);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT ROLE role_ref_list
  private static boolean grant_set_proxy_tail_4_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_RESTRICT, AseTypes.ASE_ROLE);
    r = r && role_ref_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_set_proxy_tail_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_5")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GRANT grant_statement_tail
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_GRANT)) return false;
    boolean r, p;
    // The statement node is opened before GRANT so it wraps the whole statement, including any
    // error left by a failed tail.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_GRANT_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_GRANT);
    // Pin on GRANT: once GRANT is consumed the rule returns true even if no tail alternative
    // matches. The error is then reported inside this GRANT_STATEMENT node instead of backtracking
    // to other statement kinds.
    p = r; // pin = 1
    r = r && grant_statement_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_role_tail | grant_select_tail | grant_default_tail | grant_set_proxy_tail
  //     | grant_permissions_tail | grant_privileges_tail | grant_dbcc_tail
  static boolean grant_statement_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_tail")) return false;
    boolean r;
    // Ordered choice: the first tail that returns true is kept and later ones are never tried. A
    // pinned tail that commits on partial input also stops the search, so reordering can change
    // how a statement is parsed.
    r = grant_role_tail(b, l + 1);
    if (!r) r = grant_select_tail(b, l + 1);
    if (!r) r = grant_default_tail(b, l + 1);
    if (!r) r = grant_set_proxy_tail(b, l + 1);
    if (!r) r = grant_permissions_tail(b, l + 1);
    if (!r) r = grant_privileges_tail(b, l + 1);
    if (!r) r = grant_dbcc_tail(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // table_ref (AS ~(WHERE | TO) identifier?)? column_list_as_ref_list?
  public static boolean grant_table(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_TABLE_COLUMN_LIST, "<grant table>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Both trailing groups are optional and always return true, so grant_table succeeds whenever
    // the table reference parses.
    r = r && grant_table_1(b, l + 1);
    r = r && grant_table_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AS ~(WHERE | TO) identifier?)?
  private static boolean grant_table_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1")) return false;
    grant_table_1_0(b, l + 1);
    return true;
  }

  // AS ~(WHERE | TO) identifier?
  private static boolean grant_table_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Example: in "t AS WHERE ...", AS matches but the lookahead fails. This section then rolls
    // back AS, and the optional group leaves it for the caller.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    r = r && grant_table_1_0_1(b, l + 1);
    r = r && grant_table_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ~(WHERE | TO)
  private static boolean grant_table_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_1")) return false;
    boolean r;
    // This is a negative lookahead for ~(WHERE | TO). r is the inverse of the match, and the
    // section never keeps the token it looked at, so AS before WHERE or TO is not read as an
    // alias.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !grant_table_1_0_1_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHERE | TO
  private static boolean grant_table_1_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_1_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WHERE);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TO);
    return r;
  }

  // identifier?
  private static boolean grant_table_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_2")) return false;
    // The identifier is optional, so AS followed by a token that is neither WHERE nor TO still
    // succeeds with no alias name.
    AseGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean grant_table_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_2")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GRANTED BY user_ref
  static boolean granted_by_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "granted_by_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_GRANTED)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1 the clause commits after GRANTED. A missing BY or user reference is reported as
    // an error here, and the rule still returns true.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_GRANTED, AseTypes.ASE_BY);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition_ref with_compression_clause? on_segment_clause?
  public static boolean hash_partition_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_PARTITION_DEFINITION, "<hash partition definition>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && hash_partition_definition_1(b, l + 1);
    r = r && hash_partition_definition_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_compression_clause?
  private static boolean hash_partition_definition_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition_1")) return false;
    with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean hash_partition_definition_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition_2")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list[hash_partition_definition]
  static boolean hash_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, hash_partition_definition_parser_);
  }

  /* ********************************************************** */
  // HASH column_list_as_ref_list (number on_segment_list_clause? | hash_partition_list)
  static boolean hash_partitions_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_HASH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_HASH);
    p = r; // pin = 1
    // report_error_ records a failed column list but parsing goes on. The next line tries the
    // partition part regardless of r, so one bad token does not abandon the whole clause.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    // hash_partitions_clause_2 is evaluated whenever the clause is pinned, before the earlier
    // result r is combined in. Swapping the operands would skip it after an error.
    r = p && hash_partitions_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number on_segment_list_clause? | hash_partition_list
  private static boolean hash_partitions_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The count form "number on_segment_list_clause?" is tried first. Without a number the section
    // rolls back and hash_partition_list is tried from the same position.
    r = hash_partitions_clause_2_0(b, l + 1);
    if (!r) r = hash_partition_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number on_segment_list_clause?
  private static boolean hash_partitions_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && hash_partitions_clause_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_segment_list_clause?
  private static boolean hash_partitions_clause_2_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2_0_1")) return false;
    on_segment_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FILLFACTOR = number_string
  //     | MAX_ROWS_PER_PAGE = number_string
  //     | RESERVEPAGEGAP = number_string
  //     | CONSUMERS = number_string
  //     | IGNORE_DUP_KEY
  //     | SORTED_DATA
  //     | IGNORE_DUP_ROW
  //     | ALLOW_DUP_ROW
  //     | STATISTICS USING number VALUES
  static boolean index_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order, and the four "= number_string" options are pinned on their
    // keyword. "FILLFACTOR = x" with a bad value still returns true with an error, and no later
    // option is tried.
    r = index_option_0(b, l + 1);
    if (!r) r = index_option_1(b, l + 1);
    if (!r) r = index_option_2(b, l + 1);
    if (!r) r = index_option_3(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE_DUP_KEY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SORTED_DATA);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE_DUP_ROW);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALLOW_DUP_ROW);
    if (!r) r = index_option_8(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR = number_string
  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 in consumeTokens commits after FILLFACTOR alone, so a missing "=" is an error here
    // rather than a fall-through to the next option.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_FILLFACTOR, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_ROWS_PER_PAGE = number_string
  private static boolean index_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_MAX_ROWS_PER_PAGE, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESERVEPAGEGAP = number_string
  private static boolean index_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_RESERVEPAGEGAP, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSUMERS = number_string
  private static boolean index_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_CONSUMERS, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS USING number VALUES
  private static boolean index_option_8(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_STATISTICS, AseTypes.ASE_USING);
    p = r; // pin = 1
    // Same recovery as in hash_partitions_clause: a missing number is reported and VALUES is still
    // looked for.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOCAL INDEX comma_list[index_partition_tail]?
  static boolean index_partition_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_clause")) return false;
    // This token check returns early without opening a section when the clause cannot start here.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LOCAL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_LOCAL, AseTypes.ASE_INDEX);
    p = r; // pin = 1
    r = r && index_partition_clause_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list[index_partition_tail]?
  private static boolean index_partition_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_clause_2")) return false;
    // The list is optional, so "LOCAL INDEX" with no partition tails is accepted.
    AseGeneratedParser.comma_list(b, l + 1, index_partition_tail_parser_);
    return true;
  }

  /* ********************************************************** */
  static boolean index_partition_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Both parts are required, and a failure in either rolls back the whole tail.
    r = index_partition_tail_0(b, l + 1);
    r = r && index_partition_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The first alternative needs a partition name followed by ON; if it fails, the second is tried
   * from the same position.
   */
  private static boolean index_partition_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = index_partition_tail_0_0(b, l + 1);
    if (!r) r = index_partition_tail_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_ref &ON
  private static boolean index_partition_tail_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && index_partition_tail_0_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &ON
  private static boolean index_partition_tail_0_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_0_1")) return false;
    boolean r;
    // This is a positive lookahead for &ON: ON must follow the partition name but stays unconsumed
    // for what follows. In "p1 ON seg", only p1 is taken here.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ON);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
}
