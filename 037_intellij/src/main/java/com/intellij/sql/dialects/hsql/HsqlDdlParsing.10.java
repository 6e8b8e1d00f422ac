package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HsqlDdlParsing {

  /**
   * Adapters that let rules be passed as arguments to p_item, p_list, comma_list, parseAsTree and
   * section recovery. Each adds one to the depth so recursion_guard_ still sees nesting through
   * them.
   */
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l+1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlGeneratedParser.comma_paren_semicolon_recover(b, l+1);
    }
  };
  static final Parser schema_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_element(b, l+1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l+1);
    }
  };
  static final Parser two_numbers_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return two_numbers(b, l+1);
    }
  };

  // [LEFT_PAREN p_item(two_numbers) RIGHT_PAREN]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN p_item(two_numbers) RIGHT_PAREN
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    // Consuming the left parenthesis pins the section. From here on a malformed body is reported
    // as an error instead of backtracking.
    p = r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, two_numbers_parser_));
    // The right parenthesis is still tried after a failed body, so an input like (1,) closes
    // cleanly and later text is not swallowed.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when only the pin matched keeps callers going after a reported error.
    return r || p;
  }

  // schema_element*
  static boolean schema_body(PsiBuilder b, int l) {
    return parseAsTree(b, l+1, schema_element_parser_);
  }

  // create_statement | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    // Cheap check so neither alternative is tried unless the statement starts with CREATE or
    // GRANT.
    if (!nextTokenIs(b, "", HSQL_CREATE, HSQL_GRANT)) return false;
    boolean r = false;
    r = create_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    return r;
  }

  // (AS type_element) | common_sequence_generator_option
  public static boolean sequence_generator_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_generator_option")) return false;
    Marker m = enter_section_(b, l, 1, HSQL_SEQUENCE_GENERATOR_OPTION, "<sequence generator option>");
    boolean r = false;
    // The AS form is tried before the shared generator options, so AS is never handed to
    // common_sequence_generator_option.
    r = sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS type_element
  private static boolean sequence_generator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_generator_option_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_AS);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC (ROUTINE | FUNCTION | PROCEDURE) identifier
  public static boolean specific_ref_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_ref_clause")) return false;
    if (!nextTokenIs(b, HSQL_SPECIFIC)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SPECIFIC_REF_CLAUSE, null);
    r = consumeToken(b, HSQL_SPECIFIC);
    p = r;
    // After SPECIFIC, a missing ROUTINE/FUNCTION/PROCEDURE is reported, but the identifier is
    // still parsed.
    r = r && report_error_(b, specific_ref_clause_1(b, l + 1));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROUTINE | FUNCTION | PROCEDURE
  private static boolean specific_ref_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_ref_clause_1")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROUTINE);
    if (!r) r = consumeToken(b, HSQL_FUNCTION);
    if (!r) r = consumeToken(b, HSQL_PROCEDURE);
    return r;
  }

  // K | k | M | m | G | g
  static boolean sz_unit(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sz_unit")) return false;
    boolean r = false;
    r = consumeToken(b, "K");
    if (!r) r = consumeToken(b, "k");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "m");
    if (!r) r = consumeToken(b, "G");
    if (!r) r = consumeToken(b, "g");
    return r;
  }

  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    // The first alternative that matches wins. Reordering changes which definition claims
    // ambiguous input.
    boolean r = false;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  // table_constraint | like_table_clause | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r = false;
    final boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure, the recovery parser skips to the next comma, parenthesis or semicolon, so one
    // bad element does not abort the rest of the list.
    exit_section_(b, l, m, r, p, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = HsqlGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, HSQL_TABLE_ELEMENT_LIST, r);
    return r;
  }

  // lazy_paren
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // As in scale_and_precision, the closing parenthesis is still attempted when the contents
    // failed.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON COMMIT (DELETE|PRESERVE) ROWS
  static boolean table_option_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_);
    // The section pins once ON COMMIT matches, so a missing DELETE/PRESERVE or ROWS becomes an
    // error rather than a non-match.
    r = consumeTokens(b, 1, HSQL_ON, HSQL_COMMIT);
    p = r;
    r = r && report_error_(b, table_option_clause_2(b, l + 1));
    r = p && consumeToken(b, HSQL_ROWS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE|PRESERVE
  private static boolean table_option_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_clause_2")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_DELETE);
    if (!r) r = consumeToken(b, HSQL_PRESERVE);
    return r;
  }

  // YEAR|MONTH|DAY|HOUR|MINUTE
  static boolean time_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_field")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_YEAR);
    if (!r) r = consumeToken(b, HSQL_MONTH);
    if (!r) r = consumeToken(b, HSQL_DAY);
    if (!r) r = consumeToken(b, HSQL_HOUR);
    if (!r) r = consumeToken(b, HSQL_MINUTE);
    return r;
  }

  // (OLD|NEW) table_reference [ROW|TABLE] [AS] identifier
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    r = trigger_alias_definition_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_2(b, l + 1);
    r = r && trigger_alias_definition_3(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(<completion> | OLD | NEW)
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 8);
    r = trigger_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <completion> | OLD | NEW
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_OLD);
    if (!r) r = consumeToken(b, HSQL_NEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ROW | TABLE]
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    trigger_alias_definition_2_0(b, l + 1);
    return true;
  }

  // ROW | TABLE
  private static boolean trigger_alias_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_2_0")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_TABLE);
    return r;
  }

  // [AS]
  private static boolean trigger_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_3")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // BEFORE trigger_reference
  public static boolean trigger_before_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_before_clause")) return false;
    if (!nextTokenIs(b, HSQL_BEFORE)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_BEFORE_CLAUSE, null);
    r = consumeToken(b, HSQL_BEFORE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ([QUEUE number] [NOWAIT] CALL string) | pl_statement
  static boolean trigger_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = trigger_body_statement_0(b, l + 1);
    if (!r) r = HsqlPlParsing.pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUEUE number] [NOWAIT] CALL string
  private static boolean trigger_body_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = trigger_body_statement_0_0(b, l + 1);
    r = r && trigger_body_statement_0_1(b, l + 1);
    r = r && consumeToken(b, HSQL_CALL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUEUE number]
  private static boolean trigger_body_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_0")) return false;
    trigger_body_statement_0_0_0(b, l + 1);
    return true;
  }

  // QUEUE number
  private static boolean trigger_body_statement_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_QUEUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOWAIT]
  private static boolean trigger_body_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_1")) return false;
    consumeToken(b, HSQL_NOWAIT);
    return true;
  }

  // INSERT | DELETE | (UPDATE [OF comma_list(column_ref)])
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = trigger_event_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [OF comma_list(column_ref)]
  private static boolean trigger_event_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_UPDATE);
    r = r && trigger_event_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OF comma_list(column_ref)]
  private static boolean trigger_event_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1")) return false;
    trigger_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF comma_list(column_ref)
  private static boolean trigger_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_OF);
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR EACH (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, HSQL_FOR)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_GRANULARITY_CLAUSE, null);
    r = consumeTokens(b, 1, HSQL_FOR, HSQL_EACH);
    p = r;
    // FOR EACH pins the clause, so a missing ROW or STATEMENT still returns true, with an error
    // recorded.
    r = r && trigger_granularity_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_STATEMENT_TOKEN);
    return r;
  }

}
