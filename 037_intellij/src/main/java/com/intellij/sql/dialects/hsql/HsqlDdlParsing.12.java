package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HsqlDdlParsing {
  // length_definition?
  private static boolean type_element_general_12_1(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l gets too deep. Every call below
    // passes l + 1 to keep that count.
    if (!recursion_guard_(b, l, "type_element_general_12_1")) return false;
    // Optional part, so the result is ignored and the rule always succeeds.
    length_definition(b, l + 1);
    return true;
  }

  // BLOB lob_length_definition?
  private static boolean type_element_general_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // BLOB by itself already forms a complete type, because the length is optional.
    r = consumeToken(b, HSQL_BLOB);
    p = r;
    r = r && type_element_general_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // BIT (VARYING length_definition | length_definition)?
  private static boolean type_element_general_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // BIT alone is accepted. What follows is either VARYING plus a length, or just a length.
    r = consumeToken(b, HSQL_BIT);
    p = r;
    r = r && type_element_general_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING length_definition | length_definition)?
  private static boolean type_element_general_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1")) return false;
    type_element_general_14_1_0(b, l + 1);
    return true;
  }

  // VARYING length_definition | length_definition
  private static boolean type_element_general_14_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // VARYING is tried first. If VARYING is consumed but its length is missing, the pinned
    // sub-rule still returns true, so the bare length alternative is not tried on top of it.
    boolean r = type_element_general_14_1_0_0(b, l + 1);
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING length_definition
  private static boolean type_element_general_14_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMESTAMP|DATETIME|TIME) length_definition? type_suffix?
  private static boolean type_element_general_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_general_18_0(b, l + 1);
    p = r;
    // After the pinned keyword, a missing length is recorded rather than ending the rule, and the
    // time zone suffix is still tried.
    r = r && report_error_(b, type_element_general_18_1(b, l + 1));
    r = p && type_element_general_18_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMESTAMP | DATETIME | TIME
  private static boolean type_element_general_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_TIMESTAMP);
    if (!r) r = consumeToken(b, HSQL_DATETIME);
    if (!r) r = consumeToken(b, HSQL_TIME);
    return r;
  }

  // length_definition?
  private static boolean type_element_general_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_suffix over ((WITHOUT | WITH) TIME ZONE), optional
  private static boolean type_element_general_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2")) return false;
    // The result is ignored, so a missing or failed time zone suffix leaves the type valid.
    type_suffix(b, l + 1, type_element_general_18_2_0_0_parser_);
    return true;
  }

  // (WITHOUT | WITH) TIME ZONE
  private static boolean type_element_general_18_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_general_18_2_0_0_0(b, l + 1);
    p = r;
    // With pin -1, every missing token of TIME ZONE is reported once WITH or WITHOUT has been
    // consumed.
    r = r && report_error_(b, consumeTokens(b, -1, HSQL_TIME, HSQL_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITHOUT | WITH
  private static boolean type_element_general_18_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_WITHOUT);
    if (!r) r = consumeToken(b, HSQL_WITH);
    return r;
  }

  // INTERVAL type_suffix over interval_qualifier
  private static boolean type_element_general_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_19")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Once INTERVAL is consumed, the rule is matched even if the qualifier is missing. The error
    // is kept.
    r = consumeToken(b, HSQL_INTERVAL);
    p = r;
    r = r && type_suffix(b, l + 1, interval_qualifier_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<_param>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _param) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TYPE_SUFFIX, null);
    boolean r;
    r = _param.parse(b, l);
    r = r && HsqlGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name UNIQUE ('(' VALUE ')' | column_list_as_ref_list) constraint_characteristic_clause?   { pin = 2 }
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Fails fast unless the next token is CONSTRAINT or UNIQUE. For input that starts with UNIQUE
    // to match, constraint_name has to succeed without consuming anything.
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_UNIQUE);
    p = r;
    // report_error_ records a missing column list but does not stop the rule. The next line still
    // parses the characteristic clause, because p is checked before r.
    r = r && report_error_(b, unique_constraint_definition_2(b, l + 1));
    // Keep the order p && part && r so the trailing part is parsed even after an earlier error.
    // Putting r first would skip it.
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once UNIQUE has been consumed (the pin), the rule counts as matched even if later parts
    // failed. The errors stay in the tree.
    return r || p;
  }

  // '(' VALUE ')' | column_list_as_ref_list
  private static boolean unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens rolls back a partial match. For example, '(' followed by something other than
    // VALUE leaves the builder where it was, so the column list alternative starts from the same
    // position.
    boolean r = parseTokens(b, 0, HSQL_LEFT_PAREN, HSQL_VALUE, HSQL_RIGHT_PAREN);
    if (!r) r = HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // ON UPDATE &CURRENT_TIMESTAMP expression
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_UPDATE_CLAUSE, null);
    boolean r, p;
    // The pin of 1 means ON alone commits the token run. A missing UPDATE is reported as an error
    // instead of failing the clause.
    r = consumeTokens(b, 1, HSQL_ON, HSQL_UPDATE);
    p = r;
    // CURRENT_TIMESTAMP is only checked here, not consumed, so the expression parser on the next
    // line still reads it as the start of the expression.
    r = r && report_error_(b, update_clause_2(b, l + 1));
    r = p && HsqlExpressionParsing.root_expr(b, l + 1, 15) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &CURRENT_TIMESTAMP (lookahead, consumes nothing)
  private static boolean update_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_2")) return false;
    // _AND_ makes this a positive lookahead. The builder is reset after the check whether or not
    // it matched.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, HSQL_CURRENT_TIMESTAMP);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<reserved_keyword_condition>> type_ref
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<user type>");
    boolean r;
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<reserved_keyword_condition>>
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    // _NOT_ is a negative lookahead that consumes nothing. It keeps reserved keywords from being
    // read as user type names.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Fails without creating a node unless the next token is AS.
    if (!nextTokenIs(b, HSQL_AS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_AS_QUERY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_AS);
    p = r;
    // After AS, a missing query is reported but the clause still returns true.
    r = r && HsqlDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapters that let rules be passed as arguments to parameterised rules such as type_suffix.
   * Each one adds one to the nesting level before delegating.
   */
  final static Parser callable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    }
  };
  final static Parser char_length_definition_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return char_length_definition_1_0(b, l + 1);
    }
  };
  final static Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  final static Parser column_foreign_key_delete_cascade_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_delete_cascade_option(b, l + 1);
    }
  };
  final static Parser column_foreign_key_update_cascade_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_update_cascade_option(b, l + 1);
    }
  };
  final static Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  final static Parser constraint_check_time_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  final static Parser identity_with_attrs_1_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return identity_with_attrs_1_0_1_0(b, l + 1);
    }
  };
  final static Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    }
  };
  final static Parser interval_qualifier_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return interval_qualifier(b, l + 1);
    }
  };
  final static Parser lob_length_definition_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return lob_length_definition_1_0(b, l + 1);
    }
  };
  final static Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseNumber(b, l + 1);
    }
  };
  final static Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  final static Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  final static Parser schema_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_element(b, l + 1);
    }
  };
  final static Parser schema_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    }
  };
  final static Parser sequence_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    }
  };
  final static Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  final static Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
  final static Parser two_numbers_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return two_numbers(b, l + 1);
    }
  };
  final static Parser type_element_general_18_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_general_18_2_0_0(b, l + 1);
    }
  };
  final static Parser type_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    }
  };
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlExpressionParsing.value_expression(b, l + 1);
    }
  };
  final static Parser view_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    }
  };
}
