package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseDdlParsing {
  /**
   * Shared stateless parsers passed to comma_list; each one parses a single reference one level
   * deeper than the list.
   */
  final static GeneratedParserUtilBase.Parser function_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser login_profile_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser login_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser procedure_group_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser rule_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, AseElementTypes.Extra.ASE_RULE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser trigger_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };

  /* ********************************************************** */
  // ASE_DROP func_or_function comma_list<>
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    // Depth guard: returns false when nesting gets too deep, instead of overflowing the stack on
    // pathological input.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    // Cheap first-token check that fails before any marker is created; every drop rule starts with
    // DROP.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_FUNCTION_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && func_or_function(b, l + 1);
    // Once DROP and the function keyword have matched, the rule claims the input. A bad or missing
    // name list still returns true, and exit_section_ reports the error inside this node.
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, function_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_INDEX comma_list<>
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_INDEX_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_INDEX});
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, index_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_LOGIN ASE_PROFILE comma_list<> [ ASE_WITH ASE_OVERRIDE ]
  public static boolean drop_login_profile_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_login_profile_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_LOGIN_PROFILE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && drop_login_profile_statement_1(b, l + 1);
    p = r; // pin = 2
    // report_error_ records a failed name list without stopping the rule, so the trailing WITH
    // OVERRIDE can still be parsed.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.comma_list(b, l + 1, login_profile_ref_parser_));
    // The optional tail runs whenever the rule is pinned, even after a failed name list, and the
    // trailing && r keeps that earlier failure in the result.
    r = p && drop_login_profile_statement_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_LOGIN ASE_PROFILE
  private static boolean drop_login_profile_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_login_profile_statement_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Pin 0 means this pair matches only as a whole; on failure the section rolls back, so DROP
    // LOGIN can still be tried by drop_login_statement.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ASE_LOGIN, ASE_PROFILE});
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ASE_WITH ASE_OVERRIDE ]
  private static boolean drop_login_profile_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_login_profile_statement_3")) return false;
    // The result is ignored, so a missing or partial WITH OVERRIDE never fails the statement.
    AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ASE_WITH, ASE_OVERRIDE});
    return true;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_LOGIN comma_list<> [ ASE_WITH ASE_OVERRIDE ]
  public static boolean drop_login_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_login_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_LOGIN_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_LOGIN});
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.comma_list(b, l + 1, login_ref_parser_));
    // Same recovery as the login profile rule: WITH OVERRIDE is tried after a pinned prefix even
    // if the name list failed.
    r = p && drop_login_statement_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ASE_WITH ASE_OVERRIDE ]
  private static boolean drop_login_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_login_statement_3")) return false;
    AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ASE_WITH, ASE_OVERRIDE});
    return true;
  }

  /* ********************************************************** */
  // ASE_DROP proc_or_procedure comma_list<>
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_PROCEDURE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && proc_or_procedure(b, l + 1);
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, procedure_group_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_ROLE role_reference [ ASE_WITH ASE_OVERRIDE ]
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_ROLE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_ROLE});
    p = r; // pin = 2
    // DROP ROLE takes exactly one reference, not a comma list.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    // Same recovery as the login rules, with one role reference rather than a comma list.
    r = p && drop_role_statement_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ASE_WITH ASE_OVERRIDE ]
  private static boolean drop_role_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_3")) return false;
    AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ASE_WITH, ASE_OVERRIDE});
    return true;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_RULE comma_list<>
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_rule_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_RULE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_RULE});
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, rule_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_SERVICE service_reference
  public static boolean drop_service_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_service_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_SERVICE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_SERVICE});
    p = r; // pin = 2
    // DROP SERVICE takes exactly one reference, not a comma list.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVICE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_database_statement |
  //     drop_default_statement |
  //     drop_encryption_key_statement |
  //     drop_function_statement |
  //     drop_index_statement |
  //     drop_login_profile_statement |
  //     drop_login_statement |
  //     drop_procedure_statement |
  //     drop_role_statement |
  //     drop_rule_statement |
  //     drop_service_statement |
  //     drop_thread_pool_statement |
  //     drop_table_statement |
  //     drop_trigger_statement |
  //     drop_view_statement
  static public boolean drop_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    // Order matters: the first alternative to return true ends the chain, and every rule returns
    // true once pinned, even with errors after the pin. drop_login_profile_statement must come
    // before drop_login_statement, because DROP LOGIN already pins the latter and would swallow
    // PROFILE as a login name.
    boolean r;
    // With _COLLAPSE_, the ASE_DROP_STATEMENT wrapper collapses when it wraps a single node,
    // leaving the specific drop statement node in the tree.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_DROP_STATEMENT, null);
    r = drop_database_statement(b, l + 1);
    if (!r) r = drop_default_statement(b, l + 1);
    if (!r) r = drop_encryption_key_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_login_profile_statement(b, l + 1);
    if (!r) r = drop_login_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_service_statement(b, l + 1);
    if (!r) r = drop_thread_pool_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // No pin at this level; each alternative pins itself, so an unmatched DROP fails and rolls
    // back here.
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_TABLE comma_list<>
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_TABLE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_TABLE});
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_THREAD ASE_POOL thread_pool_reference
  public static boolean drop_thread_pool_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_thread_pool_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_THREAD_POOL_STATEMENT, null);
    // The pin point falls inside the keyword run, so index 2 goes to consumeTokens itself rather
    // than being applied after a separate call.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_THREAD, ASE_POOL});
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_THREAD_POOL_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_TRIGGER comma_list<>
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_TRIGGER_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_TRIGGER});
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_DROP ASE_VIEW comma_list<>
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_DROP_VIEW_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{ASE_DROP, ASE_VIEW});
    p = r; // pin = 2
    r = r && AseGeneratedParser.comma_list(b, l + 1, view_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_ENABLE | ASE_DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) return false;
    // Both alternatives are listed so the rule fails fast on any other token.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{ASE_DISABLE, ASE_ENABLE})) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ENABLE);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DISABLE);
    return r;
  }

  /* ********************************************************** */
  // (ASE_AS ASE_DEFAULT) | (ASE_FOR ASE_AES) | (ASE_WITH encryption_key_with_option*)
  static boolean encryption_key_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "encryption_key_option")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Each alternative is tried in order inside section m; a failed alternative rolls back, so the
    // next one starts from the same token.
    r = AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ASE_AS, ASE_DEFAULT});
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ASE_FOR, ASE_AES});
    // Chosen last; WITH followed by no options is still accepted, because the repetition below
    // allows zero items.
    if (!r) r = encryption_key_option_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WITH encryption_key_with_option*
  private static boolean encryption_key_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "encryption_key_option_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WITH);
    r = r && encryption_key_option_2_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // encryption_key_with_option*
  private static boolean encryption_key_option_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "encryption_key_option_2_1")) return false;
    // Zero or more options; the loop always ends with true, so an empty tail is valid.
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!encryption_key_with_option(b, l + 1)) break;
      // Stops the loop if an option succeeds without consuming input, which would otherwise repeat
      // forever.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "encryption_key_option_2_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // passwd_clause |
  //     (ASE_MASTER ASE_KEY) |
  //     (ASE_KEYLENGTH <<parseNumber>>) |
  //     encryption_key_with_option_3 |
  //     encryption_key_with_option_4 |
  //     (ASE_NO ASE_DUAL_CONTROL) |
  //     ASE_DUAL_CONTROL
  static boolean encryption_key_with_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "encryption_key_with_option")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = passwd_clause(b, l + 1);
    // Pin 1 lets MASTER alone select this alternative, with a missing KEY reported as an error
    // rather than falling through.
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{ASE_MASTER, ASE_KEY});
    if (!r) r = encryption_key_with_option_2(b, l + 1);
    if (!r) r = encryption_key_with_option_3(b, l + 1);
    if (!r) r = encryption_key_with_option_4(b, l + 1);
    // NO DUAL_CONTROL starts with a different token than bare DUAL_CONTROL, so these two
    // alternatives never compete.
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{ASE_NO, ASE_DUAL_CONTROL});
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DUAL_CONTROL);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KEYLENGTH <<parseNumber>>
  private static boolean encryption_key_with_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "encryption_key_with_option_2")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_KEYLENGTH);
    // After KEYLENGTH the alternative is committed; a missing number is reported, but the rule
    // still returns true.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
