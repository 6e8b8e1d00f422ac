package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing routines for part of the Db2 DDL grammar. Every rule checks recursion_guard_ first and
 * passes l + 1 to its sub-rules, so input nested too deeply makes the rule fail instead of
 * overflowing the stack.
 */
@SuppressWarnings({
  "SimplifiableIfStatement", "UnusedAssignment",
  "JavaDoc"
})
public class Db2Ddl2Parsing {
  // [ADD | SET] wrapper_option_name STRING | DROP wrapper_option_name
  private static boolean alter_wrapper_statement_3_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0")) return false;
    boolean r;
    // This is a plain section with no element type. If neither alternative matches, exit_section_
    // rolls back whatever was consumed.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_wrapper_statement_3_0_0(b, l + 1);
    // DROP is tried only after the ADD/SET form fails. That form's own section has already undone
    // any partial match.
    if (!r) r = alter_wrapper_statement_3_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET] wrapper_option_name STRING
  private static boolean alter_wrapper_statement_3_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_wrapper_statement_3_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean alter_wrapper_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0")) return false;
    // The ADD/SET keyword is optional, so its result is ignored. A bare option name followed by a
    // string also matches.
    alter_wrapper_statement_3_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_wrapper_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
    return r;
  }

  // DROP wrapper_option_name
  private static boolean alter_wrapper_statement_3_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) connection_attribute | workload_option
  static boolean alter_workload_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_workload_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.workload_option(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) connection_attribute
  private static boolean alter_workload_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_workload_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.connection_attribute(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_workload_instruction_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    return r;
  }

  // ALTER WORKLOAD workload_reference alter_workload_instruction*
  public static boolean alter_workload_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_statement")) return false;
    // This is a cheap lookahead: without a leading ALTER, no section is opened at all.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_WORKLOAD_STATEMENT, null);
    // Both keywords must match before p is set. With only ALTER present, the section fails and
    // rolls back, so other ALTER statement rules can still be tried.
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_WORKLOAD);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    // Once ALTER WORKLOAD has matched, p stays true, so the instruction list is still parsed after
    // a bad reference. r still records that something was missing.
    r = p && alter_workload_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned rule count as matched even when a later part failed. For
    // example, "ALTER WORKLOAD" followed by junk still yields a DB2_ALTER_WORKLOAD_STATEMENT node
    // with errors, and the caller does not go on to try other ALTER rules.
    return r || p;
  }

  // alter_workload_instruction*
  private static boolean alter_workload_statement_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_statement_3")) return false;

    // c holds the position before each iteration, for the empty-match check.
    int c = Db2GeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_workload_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeded without consuming any token, which would
      // otherwise repeat forever at the same position.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_workload_statement_3", c)) break;
      c = Db2GeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ALTER WRAPPER wrapper_reference with_options_clause<alter_wrapper_statement_3_0>
  public static boolean alter_wrapper_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_WRAPPER_STATEMENT, null);
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_WRAPPER);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE));
    // Each option inside the clause is parsed through alter_wrapper_statement_3_0_parser_, so it
    // may be either the ADD/SET form or the DROP form.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_wrapper_statement_3_0_parser_) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER XSROBJECT xsrobject_reference enable_disable DECOMPOSITION
  public static boolean alter_xsrobject_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_xsrobject_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_XSROBJECT_STATEMENT, null);
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_XSROBJECT);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE));
    // Like the reference, a missing ENABLE or DISABLE is reported, and DECOMPOSITION is still
    // looked for afterwards.
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2DdlParsing.enable_disable(b, l + 1)) && r;
    r = p && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DECOMPOSITION) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_built_in | type_reference
  public static boolean altered_data_type(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "altered_data_type")) return false;
    boolean r;
    // Opens a DB2_TYPE_ELEMENT node. The frame name is what error messages show when neither
    // alternative matches.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_TYPE_ELEMENT, "<altered data type>");
    // Built-in types are tried first. The reference is parsed only if that fails, and the first
    // match wins.
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // There is no pin here: a failed match leaves no node and consumes nothing.
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // p_opt_list<name_type_element_opt>
  static boolean argument_type_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_opt_list(b, l + 1, name_type_element_opt_parser_);
  }

  // (BEFORE | AFTER) STRING
  static boolean array_element_clause(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "array_element_clause")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_AFTER, Db2Types.DB2_BEFORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = array_element_clause_0(b, l + 1);
    p = r;
    // After BEFORE or AFTER, the clause is committed. A missing string is reported rather than
    // backtracked.
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  private static boolean array_element_clause_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "array_element_clause_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BEFORE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AFTER);
    return r;
  }

  // alter_partition_ref boundary_spec FROM table_reference [(BUILD | REQUIRE) MISSING INDEXES]
  static boolean attach_partition(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // This is a plain section: every part must match in order, or the whole attach clause is
    // rolled back.
    r = alter_partition_ref(b, l + 1);
    r = r && Db2DdlParsing.boundary_spec(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FROM);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && attach_partition_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [(BUILD | REQUIRE) MISSING INDEXES]
  private static boolean attach_partition_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4")) return false;
    // The clause is optional, so its result is ignored.
    attach_partition_4_0(b, l + 1);
    return true;
  }

  // (BUILD | REQUIRE) MISSING INDEXES
  private static boolean attach_partition_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = attach_partition_4_0_0(b, l + 1);
    // MISSING INDEXES must follow BUILD or REQUIRE. Otherwise the section rolls back, and the
    // optional wrapper above still reports success.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_MISSING, Db2Types.DB2_INDEXES);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BUILD|REQUIRE
  private static boolean attach_partition_4_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUILD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REQUIRE);
    return r;
  }

  // CATEGORIES comma_list<audit_category> | ERROR TYPE (NORMAL | AUDIT)
  static boolean audit_policy_item_list(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list")) return false;
    // Lookahead on both starting keywords, so neither alternative is tried unless CATEGORIES or
    // ERROR comes next.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_CATEGORIES, Db2Types.DB2_ERROR)) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = audit_policy_item_list_0(b, l + 1);
    if (!r) r = audit_policy_item_list_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CATEGORIES comma_list<audit_category>
  private static boolean audit_policy_item_list_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CATEGORIES);
    p = r;
    // After CATEGORIES the rule is pinned, so a bad category list is reported inside this node
    // instead of failing it.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, audit_category_parser_);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ERROR TYPE (NORMAL | AUDIT)
  private static boolean audit_policy_item_list_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // Pin 1 commits after ERROR. A missing TYPE is reported as an error instead of failing the
    // whole alternative.
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_ERROR, Db2Types.DB2_TYPE);
    p = r;
    r = r && audit_policy_item_list_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NORMAL | AUDIT
  private static boolean audit_policy_item_list_1_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_1_2")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NORMAL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUDIT);
    return r;
  }

  // ACCESSCTRL
  //     | BINDADD
  //     | CONNECT
  //     | CREATETAB
  //     | CREATE_EXTERNAL_ROUTINE
  //     | CREATE_NOT_FENCED_ROUTINE
  //     | DATAACCESS
  //     | DBADM dbadm_option*
  //     | EXPLAIN
  //     | IMPLICIT_SCHEMA
  //     | LOAD
  //     | QUIESCE_CONNECT
  //     | SECADM
  //     | SQLADM
  //     | WLMADM
  static boolean authorities_privilege(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ACCESSCTRL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BINDADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONNECT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATETAB);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE_EXTERNAL_ROUTINE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE_NOT_FENCED_ROUTINE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DATAACCESS);
    // This is an ordered choice. DBADM is the only authority that may be followed by options, and
    // its own section leaves nothing consumed if it fails.
    if (!r) r = authorities_privilege_7(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_IMPLICIT_SCHEMA);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOAD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_QUIESCE_CONNECT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SECADM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQLADM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WLMADM);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DBADM dbadm_option*
  private static boolean authorities_privilege_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege_7")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBADM);
    r = r && authorities_privilege_7_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbadm_option*
  private static boolean authorities_privilege_7_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege_7_1")) return false;

    // c holds the position before each option, so an option that consumes nothing ends the loop.
    int c = Db2GeneratedParserUtil.current_position_(b);
    while (true) {
      if (!dbadm_option(b, l + 1)) break;
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "authorities_privilege_7_1", c)) break;
      c = Db2GeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [BY ALL]
  static boolean by_all(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "by_all")) return false;
    // BY ALL is optional: the result is ignored, and the rule always succeeds.
    Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_BY, Db2Types.DB2_ALL);
    return true;
  }

  // enable_disable QUERY OPTIMIZATION
  static boolean constraint_alteration(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "constraint_alteration")) return false;
    // Lookahead on both starting keywords, so the section is opened only when ENABLE or DISABLE
    // comes next.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_DISABLE, Db2Types.DB2_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2DdlParsing.enable_disable(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list of container items, each starting with FILE | DEVICE STRING
  static boolean database_container_list(PsiBuilder b, int l) {
    // Each item is parsed through database_container_list_0_0_parser_. The list shape and
    // separators come from p_list.
    return Db2GeneratedParser.p_list(b, l + 1, database_container_list_0_0_parser_);
  }

  // (FILE | DEVICE) STRING, then the rest of the container item
  private static boolean database_container_list_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "database_container_list_0_0")) return false;
    boolean r, p;
    // The item is pinned on its first keyword, so FILE or DEVICE alone is enough to keep the item
    // and report what follows.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = database_container_list_0_0_0(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseString(b, l + 1));
    // The rest of the item is parsed even if the string was missing, because p, not r, gates it. r
    // still records that the item was incomplete.
    r = p && database_container_list_0_0_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILE|DEVICE
  private static boolean database_container_list_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "database_container_list_0_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FILE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEVICE);
    return r;
  }

  // Adapter that lets this rule be handed to a meta-rule such as with_options_clause. Like a
  // direct call, it adds one nesting level.
  static final GeneratedParserUtilBase.Parser alter_wrapper_statement_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_wrapper_statement_3_0(b, l + 1);
    }
  };

  // Adapter that lets audit_category be passed to comma_list. It adds one nesting level.
  static final GeneratedParserUtilBase.Parser audit_category_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.audit_category(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser database_container_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_container_list_0_0(b, l + 1);
    }
  };

  // Adapter that lets name_type_element_opt be passed to p_opt_list. It adds one nesting level.
  static final GeneratedParserUtilBase.Parser name_type_element_opt_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.name_type_element_opt(b, l + 1);
    }
  };
}
