package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Static rule methods for DDL fragments of the ASE dialect. Each takes the builder b and the
 * current nesting depth l and returns true on a match or once a pinned prefix is consumed. Every
 * nested call passes l + 1 so recursion_guard_ can stop runaway depth.
 */
public class AseDdlParsing {
  /* ********************************************************** */
  // ref_list[user]
  static boolean user_ref_list(PsiBuilder b, int l) {
    // Parses one or more user references separated by commas. Each item is parsed through
    // user_ref_parser_ as an SQL_USER_REFERENCE.
    return AseGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
  }

  /* ********************************************************** */
  // !reserved_keyword type_ref length_and_precision_definition?
  static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    // A plain marker: on failure every token consumed by the steps below is dropped again.
    Marker m = enter_section_(b);
    r = user_type_0(b, l + 1);
    // The keyword check runs first; the reference is parsed only when it passed. The
    // length/precision suffix is tried only after a type reference was found.
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && user_type_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reserved_keyword
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // This is a negative lookahead: the _NOT_ section never keeps consumed tokens. It succeeds
    // only when the next tokens do not form a reserved keyword, so a reserved word is never taken
    // as a type name.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // length_and_precision_definition?
  private static boolean user_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_2")) return false;
    // The optional part's result is ignored, so this always returns true, including when no length
    // or precision follows.
    length_and_precision_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Cheap look-ahead that rejects before any marker is created when the next token is not AS.
    if (!nextTokenIs(b, ASE_AS)) return false;
    boolean r, p;
    // The marker is typed ASE_AS_QUERY_CLAUSE, so on exit the AS keyword and the query are wrapped
    // in one node of that type.
    Marker m = enter_section_(b, l, _NONE_, ASE_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, ASE_AS);
    p = r; // pin = 1
    r = r && AseDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Because the section is pinned, this returns true once AS is consumed, even if the query
    // after it fails. The caller then keeps the partial ASE_AS_QUERY_CLAUSE node and does not
    // backtrack to try another alternative.
    return r || p;
  }

  /* ********************************************************** */
  // WITH Compression ('=') ( None | Page | Row )
  static boolean with_compression_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_compression_clause")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 1 passed to consumeTokens is the pin index for this token run. p copies r, so the
    // section is pinned exactly when consumeTokens reports success. The grammar's ('=') is a
    // group, not an option, so ASE_OP_EQ is required.
    r = consumeTokens(b, 1, ASE_WITH, ASE_COMPRESSION, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && with_compression_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // None | Page | Row
  private static boolean with_compression_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_compression_clause_3")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  /* ********************************************************** */
  // WITH GRANT OPTION
  static boolean with_grant_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_grant_options_clause")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Nothing follows the token run, so the pin only affects how a partial "WITH GRANT" is
    // reported. The rule still succeeds whenever p is true.
    r = consumeTokens(b, 1, ASE_WITH, ASE_GRANT, ASE_OPTION);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH passwd_clause
  static boolean with_passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_passwd_clause")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && passwd_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH ( ( ALL | NO ) PREDICATES | identifier )
  static boolean with_predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_predicate")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && with_predicate_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ALL | NO ) PREDICATES | identifier
  private static boolean with_predicate_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_predicate_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_predicate_1_0(b, l + 1);
    // The identifier alternative is reached only when ALL/NO was not consumed. with_predicate_1_0
    // is pinned on ALL/NO, so "WITH ALL" followed by a missing PREDICATES still returns true and
    // never falls back to parseIdentifier.
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ALL | NO ) PREDICATES
  private static boolean with_predicate_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_predicate_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = with_predicate_1_0_0(b, l + 1);
    p = r; // pin = 1
    // Reached only after ALL or NO was consumed; a missing PREDICATES is reported here rather than
    // rolled back.
    r = r && consumeToken(b, ASE_PREDICATES);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | NO
  private static boolean with_predicate_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_predicate_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_ALL);
    if (!r) r = consumeToken(b, ASE_NO);
    return r;
  }

  /* ********************************************************** */
  // 'with' ( 'static' | 'master' ) 'key'
  static boolean with_static_master_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_static_master_key")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r;
    // This section is unpinned, unlike the other WITH clauses here. If STATIC/MASTER or KEY is
    // missing, exit_section_ rolls back to before WITH, so the caller can still try another
    // WITH-started rule.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && with_static_master_key_1(b, l + 1);
    r = r && consumeToken(b, ASE_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'static' | 'master'
  private static boolean with_static_master_key_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_static_master_key_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_STATIC);
    if (!r) r = consumeToken(b, ASE_MASTER);
    return r;
  }

  /**
   * Parser objects wrap rules so they can be handed to list combinators such as comma_list. They
   * hold no state, so one shared instance per rule is enough. Each adds one level to the depth
   * before calling its rule.
   */
  static final Parser alter_database_instruction_1_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_database_instruction_1_2_0(b, l + 1);
    }
  };
  static final Parser alter_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_database_option(b, l + 1);
    }
  };
  static final Parser alter_thread_pool_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_thread_pool_option(b, l + 1);
    }
  };
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final Parser column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
  /**
   * The reference parsers differ only in the element type they pass to parseReference. That type
   * decides what kind of object the parsed name resolves to.
   */
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Used as a recovery predicate. The name indicates list items stop at a comma, parenthesis or
   * semicolon.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser create_archive_database_statement_4_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_archive_database_statement_4_0_1_0(b, l + 1);
    }
  };
  static final Parser database_option_1_3_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_option_1_3_0(b, l + 1);
    }
  };
  static final Parser database_option_2_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_option_2_2_0(b, l + 1);
    }
  };
  static final Parser database_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    }
  };
  static final Parser database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_with_option(b, l + 1);
    }
  };
  static final Parser dbcc_privilege_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_privilege_item(b, l + 1);
    }
  };
  static final Parser default_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE);
    }
  };
  static final Parser function_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    }
  };
  static final Parser hash_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return hash_partition_definition(b, l + 1);
    }
  };
  /**
   * Consumes a bare identifier token without wrapping it in a reference node.
   */
  static final Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeIdentifier(b, l + 1);
    }
  };
  static final Parser index_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_option(b, l + 1);
    }
  };
  static final Parser index_partition_tail_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_tail(b, l + 1);
    }
  };
  static final Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    }
  };
  static final Parser key_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return key_option(b, l + 1);
    }
  };
  static final Parser list_or_range_partition_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return list_or_range_partition_list_0_0(b, l + 1);
    }
  };
  static final Parser list_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };
  static final Parser login_profile_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE);
    }
  };
  static final Parser login_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    }
  };
  static final Parser partition_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    }
  };
  static final Parser permission_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return permission(b, l + 1);
    }
  };
  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  static final Parser procedure_group_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    }
  };
  static final Parser range_partition_definition_3_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_partition_definition_3_0(b, l + 1);
    }
  };
  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_partition_definition(b, l + 1);
    }
  };
  static final Parser role_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return role_option(b, l + 1);
    }
  };
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  static final Parser roundrobin_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return roundrobin_partition_definition(b, l + 1);
    }
  };
  static final Parser rule_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE);
    }
  };
  static final Parser service_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_option(b, l + 1);
    }
  };
  static final Parser service_parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_parameter_definition(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser table_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
  static final Parser thread_pool_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return thread_pool_option(b, l + 1);
    }
  };
  static final Parser trigger_dml_action_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_dml_action_clause(b, l + 1);
    }
  };
  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    }
  };
  static final Parser user_or_role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_or_role_ref(b, l + 1);
    }
  };
  static final Parser user_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_USER_REFERENCE);
    }
  };
  static final Parser view_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    }
  };
}
