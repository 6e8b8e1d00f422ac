package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class VertDdlParsing {
  // These shared reference parsers are reused by several comma lists. Each one adds one to the
  // nesting depth so recursion_guard_ sees the nested call.
  static final GeneratedParserUtilBase.Parser schema_ref_parser_ =
    (b, l) -> VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);

  static final GeneratedParserUtilBase.Parser sequence_ref_parser_ =
    (b, l) -> VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);

  static final GeneratedParserUtilBase.Parser table_ref_parser_ =
    (b, l) -> VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);

  private static boolean grant_body_2_2_1_0(PsiBuilder b,
                                            int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The prefixed form is tried before bare FUNCTION. The two start with different keywords, so
    // the order does not change what matches, but the prefixed rule commits after its first
    // keyword.
    r = grant_body_2_2_1_0_0(b, l + 1);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FUNCTION);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FILTER);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PARSER);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SOURCE);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_body_2_2_1_0_0(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = grant_body_2_2_1_0_0_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FUNCTION);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once AGGREGATE, ANALYTIC or TRANSFORM is consumed, the rule counts as matched even without
    // FUNCTION. The caller then skips its FUNCTION, FILTER, PARSER and SOURCE alternatives, and
    // exit_section_ reports the missing keyword.
    return r || p;
  }

  private static boolean grant_body_2_2_1_0_0_0(PsiBuilder b,
                                                int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AGGREGATE);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ANALYTIC);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRANSFORM);
    }
    return r;
  }

  private static boolean grant_body_2_2_1_1_0(PsiBuilder b,
                                              int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_1_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // The branch is pinned on the function reference, so a missing prototype is reported as an
    // error rather than undoing the reference.
    r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && function_prototype(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL FUNCTIONS IN SCHEMA
  private static boolean grant_body_2_2_2(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_2")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 2, once ALL FUNCTIONS is consumed this call reports true even if IN SCHEMA is
    // missing. The missing tokens are flagged as errors and the branch stays committed instead of
    // rolling back.
    r = VertGeneratedParserUtil.consumeTokens(b, 2,
                                              VertTypes.VERT_ALL, VertTypes.VERT_FUNCTIONS, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // privList ON SCHEMA comma list
  private static boolean grant_body_3(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_3")) {
      return false;
    }
    boolean r, p;

    // The pin is set only after ON SCHEMA. A failure before that rolls back the privilege list, so
    // other privilege forms can be tried on the same tokens.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = priv_list(b, l + 1, grant_body_3_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeTokens(b, 2,
                                                   VertTypes.VERT_ON, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter so priv_list can call grant_body_3_0_0 one level deeper.
  static final GeneratedParserUtilBase.Parser grant_body_3_0_0_parser_ = (b, l) -> grant_body_3_0_0(b, l + 1);

  private static boolean grant_body_3_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_3_0_0")) {
      return false;
    }
    boolean r;

    // USAGE and CREATE are accepted here in addition to the table privileges listed for
    // grant_body_6.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_USAGE);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CREATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INSERT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UPDATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REFERENCES);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRUNCATE);
    }
    return r;
  }

  // priv list ON grant body 4 2
  private static boolean grant_body_4(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4")) {
      return false;
    }
    boolean r;
    // This is a plain section with no pin. If the target after ON is neither SEQUENCE nor ALL
    // SEQUENCES, everything, SELECT included, is rolled back, so the same tokens can be read again
    // by another rule.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Only SELECT is accepted as a privilege for sequences.
    r = priv_list(b, l + 1, grant_body_4_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    r = r && grant_body_4_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // grant_body_4_2_0 | grant_body_4_2_1
  private static boolean grant_body_4_2(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2")) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = grant_body_4_2_0(b, l + 1);
    if (!r) {
      r = grant_body_4_2_1(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser grant_body_4_0_0_parser_ =
    (b, l) -> VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);

  // SEQUENCE comma_list(sequence_reference)
  private static boolean grant_body_4_2_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin is SEQUENCE, so a bad sequence list is reported as an error rather than letting ALL
    // SEQUENCES be tried.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SEQUENCE);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL SEQUENCES IN SCHEMA comma_list(schema_ref)
  private static boolean grant_body_4_2_1(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2_1")) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALL, VertTypes.VERT_SEQUENCES, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // priv list(READ | WRITE) ON LOCATION <str> (ON node)?
  private static boolean grant_body_5(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = priv_list(b, l + 1, grant_body_5_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ON, VertTypes.VERT_LOCATION);
    p = r;
    // A missing location string is reported as an error but does not end the rule, since ON
    // LOCATION is already pinned.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseString(b, l + 1));
    // The node clause is parsed whenever ON LOCATION matched, even if the path string was missing,
    // so parsing goes on past that error. The clause is optional and returns true, so r stays
    // false only because of the string.
    r = p && grant_body_5_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser grant_body_5_0_0_parser_ = (b, l) -> grant_body_5_0_0(b, l + 1);

  private static boolean grant_body_5_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_READ);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WRITE);
    }
    return r;
  }

  // ( ON node_reference )?
  private static boolean grant_body_5_4(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_4")) {
      return false;
    }
    // The result is ignored because the node clause is optional.
    grant_body_5_4_0(b, l + 1);
    return true;
  }

  // ON node_reference
  private static boolean grant_body_5_4_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_4_0")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    // Both ON and the node reference are required. There is no pin, so a lone ON is rolled back
    // and left for the caller.
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // priv list on grant body 6 2
  private static boolean grant_body_6(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6")) {
      return false;
    }
    boolean r;

    // This is a plain section with no pin: if the ON target fails, the privilege list and ON are
    // rolled back.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = priv_list(b, l + 1, grant_body_6_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    r = r && grant_body_6_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser grant_body_6_0_0_parser_ = (b, l) -> grant_body_6_0_0(b, l + 1);

  // SELECT | INSERT | UPDATE | DELETE | REFERENCES | TRUNCATE
  private static boolean grant_body_6_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INSERT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UPDATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REFERENCES);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRUNCATE);
    }
    return r;
  }

  // ALL TABLES IN SCHEMA comma_list(schema_reference) | TABLE? comma_list(table_reference)
  private static boolean grant_body_6_2(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = grant_body_6_2_0(b, l + 1);
    if (!r) {
      r = grant_body_6_2_1(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA comma_list(schema_reference)
  private static boolean grant_body_6_2_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALL, VertTypes.VERT_TABLES, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE? comma_list(table_reference)
  private static boolean grant_body_6_2_1(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_1")) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // grant_body_6_2_1_0 returns true whenever its recursion guard passes, so this rule is pinned
    // before any table name is read and reports success. As the last alternative of
    // grant_body_6_2, it takes every input that ALL TABLES IN SCHEMA did not match. A bad table
    // list therefore shows up as an error, not a rollback.
    r = grant_body_6_2_1_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean grant_body_6_2_1_0(PsiBuilder b,
                                            int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_1_0")) {
      return false;
    }
    // TABLE is optional, so the result is ignored and the rule always succeeds.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  /**
   * GRANT ( AUTHENTICATION ... | grant_body TO ... | role_ref_list TO ... )
   */
  public static boolean grant_statement(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement")) {
      return false;
    }
    // This cheap lookahead avoids creating a marker when the statement does not start with GRANT.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_GRANT)) {
      return false;
    }
    boolean r, p;
    // Pinned on GRANT, so any statement starting with GRANT yields a VERT_GRANT_STATEMENT node
    // even when the rest fails to parse.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_GRANT_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_1(PsiBuilder b,
                                           int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The AUTHENTICATION form goes first, then grant_body, then a role list. Each alternative
    // commits after its first element, so input that starts like a grant body is never re-read as
    // a role list.
    r = grant_statement_1_0(b, l + 1);
    if (!r) {
      r = grant_statement_1_1(b, l + 1);
    }
    if (!r) {
      r = grant_statement_1_2(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATION auth_method_reference TO role_ref_list
  private static boolean grant_statement_1_0(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTHENTICATION);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE));
    // The pattern p && ... && r keeps parsing after an earlier failure. Each missing part gets its
    // own error and the remaining tokens are still consumed.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO)) && r;
    r = p && role_ref_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_1_1(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_1")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = grant_body(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO));
    // The role list is parsed even if TO was missing, so its references still get built after the
    // error.
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && grant_statement_1_1_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH GRANT OPTION )?
  private static boolean grant_statement_1_1_3(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_1_3")) {
      return false;
    }
    // Pin 1 means WITH alone commits this clause. WITH followed by anything but GRANT OPTION
    // reports an error instead of rolling back. Without WITH, nothing is consumed and the rule
    // still succeeds.
    VertGeneratedParserUtil.parseTokens(b, 1,
                VertTypes.VERT_WITH, VertTypes.VERT_GRANT, VertTypes.VERT_OPTION);
    return true;
  }

  private static boolean grant_statement_1_2(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_2")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = role_ref_list(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO));
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && grant_statement_1_2_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH ADMIN OPTION )?
  private static boolean grant_statement_1_2_3(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_2_3")) {
      return false;
    }
    // Pin 1 means WITH commits this clause. WITH not followed by ADMIN OPTION is reported as an
    // error, and no WITH leaves the input untouched.
    VertGeneratedParserUtil.parseTokens(b, 1,
                VertTypes.VERT_WITH, VertTypes.VERT_ADMIN, VertTypes.VERT_OPTION);
    return true;
  }

  /**
   * GROUPED p_list(grouped_item_clause_1_0) encoded_tail
   */
  public static boolean grouped_item_clause(PsiBuilder b,
                                            int l,
                                            GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grouped_item_clause")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_GROUPED)) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_GROUPED_ITEM_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GROUPED);
    p = r;
    // Each list item is parsed by grouped_item_clause_1_0 with the caller's parser passed through.
    // A failed list is reported, but encoded_tail is still parsed below.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.p_list(b, l + 1, grouped_item_clause_1_0_$(_p)));
    r = p && encoded_tail(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // wraps grouped_item_clause_1_0 with the given item parser
  private static GeneratedParserUtilBase.Parser grouped_item_clause_1_0_$(GeneratedParserUtilBase.Parser _p) {
    // Adds one to the depth so recursion_guard_ counts the nested call.
    return (b, l) -> grouped_item_clause_1_0(b, l + 1, _p);
  }
}
