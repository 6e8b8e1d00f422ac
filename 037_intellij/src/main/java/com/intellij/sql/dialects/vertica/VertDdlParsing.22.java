package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class VertDdlParsing {
  // identifier_token | string_token | (plus | minus)? numeric_token
  static boolean typmod_item(PsiBuilder b, int l) {
    // The guard returns false when nesting gets too deep, so a runaway descent fails this rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "typmod_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the first match wins. The section rolls back input if
    // none match.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeStringToken(b, l + 1);
    if (!r) r = typmod_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (plus | minus)? numeric_token
  private static boolean typmod_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = typmod_item_2_0(b, l + 1);
    // The sign is optional but a number must follow. For example "-5", "+5" and "5" match, while a
    // lone "-" fails and is rolled back.
    r = r && consumeNumericToken(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (plus | minus)?
  private static boolean typmod_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0")) return false;
    // The result is ignored because the sign is optional. This step always succeeds and consumes
    // at most one token.
    typmod_item_2_0_0(b, l + 1);
    return true;
  }

  // plus | minus
  private static boolean typmod_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_OP_PLUS);
    if (!r) r = consumeToken(b, VERT_OP_MINUS);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE column_list_as_ref_list constraint_state_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // This is a cheap rejection before any marker is made. The constraint name is optional, so
    // either CONSTRAINT or UNIQUE may start the rule.
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, VERT_UNIQUE);
    // pin = 2: once UNIQUE is consumed this rule counts as matched. Later errors are reported
    // inside the node instead of failing it, and the caller sees true through r || p.
    p = r; // pin = 2
    // A failed column list is recorded as an error here, and r becomes false. The node is kept
    // because p is already true.
    r = r && report_error_(b, VertGeneratedParser.column_list_as_ref_list(b, l + 1));
    // r goes last so that short-circuiting never skips the optional state clause. It is still
    // tried after a broken column list, as long as the rule is pinned.
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    // This is optional. Whether or not a name is present, the step succeeds and the caller moves
    // on to UNIQUE.
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    // This is optional, so the rule succeeds with or without a state clause.
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNSEGMENTED (ALL NODES | NODE node_ref)
  public static boolean unsegmented_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause")) return false;
    if (!nextTokenIs(b, VERT_UNSEGMENTED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UNSEGMENTED_CLAUSE, null);
    r = consumeToken(b, VERT_UNSEGMENTED);
    // Pin 1: after UNSEGMENTED, a bad or missing node target is an error inside this clause. It
    // does not make the clause fail.
    p = r; // pin = 1
    r = r && unsegmented_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL NODES | NODE node_ref
  private static boolean unsegmented_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 1: once ALL is consumed, a missing NODES becomes a reported error rather than a fallback
    // to NODE.
    r = parseTokens(b, 1, VERT_ALL, VERT_NODES);
    if (!r) r = unsegmented_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE node_ref
  private static boolean unsegmented_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_NODE);
    // Once NODE is consumed, a missing node reference is reported. The alternative is still
    // treated as matched.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !reserved_keyword_condition type_ref typmod?
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TYPE_ELEMENT, "<user type>");
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && user_type_2(b, l + 1);
    // Pin is false, so any failed step rolls the whole type back. That lets the caller try other
    // type forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reserved_keyword_condition
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // With _NOT_, this acts as a negative lookahead that consumes nothing. A reserved keyword is
    // never taken as a type name.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // typmod?
  private static boolean user_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_2")) return false;
    // This is optional, so a bare type reference is already a complete type.
    typmod(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // This fails fast without a marker unless AS comes next.
    if (!nextTokenIs(b, VERT_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, VERT_AS);
    // Once AS is consumed, a broken query is an error inside the AS clause. The parse does not
    // backtrack.
    p = r; // pin = 1
    r = r && VertDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH TIME ZONE | WITHOUT TIME ZONE | (WITH | WITHOUT) TIMEZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    // This is a fast rejection unless the next token is WITH or WITHOUT.
    if (!nextTokenIs(b, "", VERT_WITH, VERT_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: a partial match such as WITH TIME followed by something else fails this alternative.
    // The later alternatives then get their turn.
    r = parseTokens(b, 0, VERT_WITH, VERT_TIME, VERT_ZONE);
    if (!r) r = parseTokens(b, 0, VERT_WITHOUT, VERT_TIME, VERT_ZONE);
    // This comes last so the three-token forms win. WITH TIME ZONE must not be read as WITH
    // followed by an error.
    if (!r) r = with_time_zone_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH | WITHOUT) TIMEZONE
  private static boolean with_time_zone_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = with_time_zone_2_0(b, l + 1);
    // After WITH or WITHOUT has matched here, a missing TIMEZONE is reported as an error. The
    // clause still succeeds.
    p = r; // pin = 1
    r = r && consumeToken(b, VERT_TIMEZONE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH | WITHOUT
  private static boolean with_time_zone_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_2_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_WITH);
    if (!r) r = consumeToken(b, VERT_WITHOUT);
    return r;
  }

  /**
   * These wrappers let rules be passed to meta-rules such as encoded_list_item_$. Each one adds
   * one level of depth, the same as a direct call.
   */
  static final Parser alter_table_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser constraint_name_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_name(b, l + 1);
    }
  };
  static final Parser empty_function_prototype_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_function_prototype_0_0(b, l + 1);
    }
  };
  static final Parser grant_body_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_0_0_0(b, l + 1);
    }
  };
  static final Parser grant_body_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, VERT_USAGE);
    }
  };
  static final Parser grant_body_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, VERT_EXECUTE);
    }
  };
  static final Parser grant_body_2_2_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_2_2_0_1_0(b, l + 1);
    }
  };
  static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_2_2_1_1_0(b, l + 1);
    }
  };
  static final Parser grant_body_3_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_3_0_0(b, l + 1);
    }
  };
  static final Parser grant_body_4_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, VERT_SELECT);
    }
  };
  static final Parser grant_body_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_5_0_0(b, l + 1);
    }
  };
  static final Parser grant_body_6_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_6_0_0(b, l + 1);
    }
  };
  static final Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeIdentifier(b, l + 1);
    }
  };
  static final Parser interval_fields_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return interval_fields(b, l + 1);
    }
  };
  static final Parser library_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_LIBRARY_REFERENCE);
    }
  };
  static final Parser model_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VertElementTypes.Extra.VERT_MODEL_REFERENCE);
    }
  };
  static final Parser node_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    }
  };
  static final Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseNumber(b, l + 1);
    }
  };
  static final Parser param_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return param_assignment(b, l + 1);
    }
  };
  static final Parser password_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return password_option(b, l + 1);
    }
  };
  static final Parser pool_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
    }
  };
  static final Parser profile_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PROFILE_REFERENCE);
    }
  };
  static final Parser projection_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VertElementTypes.Extra.VERT_PROJECTION_REFERENCE);
    }
  };
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  static final Parser schema_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    }
  };
  static final Parser sequence_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    }
  };
  static final Parser short_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return short_ref(b, l + 1);
    }
  };
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParser.statement_recover(b, l + 1);
    }
  };
  static final Parser table_element_list_guarded_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element_list_guarded_0_0(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
  static final Parser typmod_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typmod_0_0(b, l + 1);
    }
  };
  static final Parser typmod_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typmod_item(b, l + 1);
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
  static final Parser with_time_zone_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_time_zone(b, l + 1);
    }
  };
  /**
   * Static fields are set in text order, so these must stay below the Parser fields they wrap.
   * Placed earlier, they would receive null.
   */
  private final static Parser encoded_column_alias_list_0_0_parser_ = encoded_list_item_$(column_alias_definition_parser_);
  private final static Parser encoded_column_ref_list_0_0_parser_ = encoded_list_item_$(column_ref_parser_);
  private final static Parser function_prototype_0_0_parser_ = VertOtherParsing.parameter_prototype_$(identifier_token_parser_);
}
