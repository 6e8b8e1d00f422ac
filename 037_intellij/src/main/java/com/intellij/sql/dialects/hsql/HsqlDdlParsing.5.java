package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;

public class HsqlDdlParsing {
  ///
  // create_character_set_statement
  //   ::= CREATE CHARACTER SET charset_reference [AS] GET character_set_specification collate_clause?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_character_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_character_set_statement")) return false;
    // Cheap lookahead check. It rejects non-CREATE input before a section marker is opened.
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_CHARACTER_SET_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_CHARACTER, HSQL_SET);
    // From here the statement is committed once the leading keywords matched. Later steps are
    // guarded by p rather than r, so they still run after an earlier step fails. The method then
    // returns true through r || p, which stops create_statement from trying other CREATE forms.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE));
    // The call sits before "&& r", so it runs even when r is already false. A missing reference
    // still lets [AS], GET and the rest be parsed and reported on their own.
    r = p && report_error_(b, create_character_set_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_GET)) && r;
    r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
    // The last step is not wrapped in report_error_, and it always returns true because the
    // collate clause is optional.
    r = p && create_character_set_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_character_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_character_set_statement_4")) return false;
    // The result is ignored on purpose: [AS] may be absent, and this helper always succeeds.
    consumeToken(b, HSQL_AS);
    return true;
  }

  // collate_clause?
  private static boolean create_character_set_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_character_set_statement_7")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  ///
  // create_collation_statement
  //   ::= CREATE COLLATION collation_reference
  //       FOR character_set_specification FROM collation_reference
  //       pad_characteristic?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_COLLATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HSQL_FOR)) && r;
    r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE)) && r;
    r = p && create_collation_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pad_characteristic?
  private static boolean create_collation_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_7")) return false;
    create_collation_statement_7_0(b, l + 1);
    return true;
  }

  // pad_characteristic
  //   ::= NO PAD
  //   |   PAD SPACE
  private static boolean create_collation_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
    Marker m = enter_section_(b);
    // pad_characteristic accepts exactly NO PAD or PAD SPACE. Both tokens of the pair must follow
    // in order.
    boolean r = parseTokens(b, 1, HSQL_NO, HSQL_PAD);
    if (!r) r = parseTokens(b, 1, HSQL_PAD, HSQL_SPACE);
    exit_section_(b, m, null, r);
    return r;
  }

  ///
  // create_domain_statement
  //   ::= CREATE DOMAIN domain_reference [AS] type_element default_clause?
  //       domain_constraint_definition* collate_clause?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_DOMAIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    r = p && report_error_(b, create_domain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_6(b, l + 1)) && r;
    r = p && create_domain_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_3")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // default_clause?
  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_5")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // domain_constraint_definition*
  private static boolean create_domain_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_6")) return false;
    int c;
    do {
      // Records the position before each attempt so the guard can tell whether the element
      // consumed anything.
      c = current_position_(b);
    } while (domain_constraint_definition(b, l + 1) && empty_element_parsed_guard_(b, "create_domain_statement_6", c));
    // Always true: domain_constraint_definition* also matches zero elements.
    return true;
  }

  // collate_clause?
  private static boolean create_domain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_7")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  ///
  // CREATE [UNIQUE] INDEX [IF NOT EXISTS] index_reference on_table_column_list_clause
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_INDEX_STATEMENT, null);
    r = create_index_statement_0(b, l + 1);
    // The pin comes after the whole CREATE [UNIQUE] INDEX prefix. A bare CREATE followed by
    // something else is left for the other alternatives.
    p = r;
    r = r && report_error_(b, create_index_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && on_table_column_list_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [UNIQUE] INDEX
  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    Marker m = enter_section_(b);
    // Plain CREATE INDEX is tried first. CREATE UNIQUE INDEX is the only other accepted opening,
    // so UNIQUE may appear only between CREATE and INDEX.
    boolean r = parseTokens(b, 2, HSQL_CREATE, HSQL_INDEX);
    if (!r) r = parseTokens(b, 2, HSQL_CREATE, HSQL_UNIQUE, HSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [IF NOT EXISTS]
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  ///
  // CREATE ROLE role_reference
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_ROLE);
    p = r;
    // Only one step follows the pin, so a missing role name is not wrapped in report_error_. The
    // statement still counts as matched through r || p.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  ///
  // create_schema_statement ::= CREATE SCHEMA (authorization_clause | schema_reference [authorization_clause]) schema_body?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SCHEMA);
    p = r;
    r = r && report_error_(b, create_schema_statement_2(b, l + 1));
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause | schema_reference [authorization_clause]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    Marker m = enter_section_(b);
    // The authorization clause is tried first. A schema name is tried only when no authorization
    // clause starts here, as in CREATE SCHEMA s AUTHORIZATION u.
    boolean r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference [authorization_clause]
  private static boolean create_schema_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // Once a schema name is parsed, this branch is committed and the trailing authorization clause
    // is optional.
    p = r;
    r = r && create_schema_statement_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [authorization_clause]
  private static boolean create_schema_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_body?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    schema_body(b, l + 1);
    return true;
  }

  ///
  // create_sequence_statement ::= CREATE SEQUENCE [IF NOT EXISTS] sequence_reference sequence_generator_option*
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SEQUENCE);
    p = r;
    // IF NOT EXISTS is optional and sits before the sequence name, as in CREATE SEQUENCE IF NOT
    // EXISTS s.
    r = r && report_error_(b, create_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF NOT EXISTS]
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // sequence_generator_option*
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    int c;
    do {
      // Saves the position so a sequence option that consumes nothing ends the loop instead of
      // repeating.
      c = current_position_(b);
    } while (sequence_generator_option(b, l + 1) && empty_element_parsed_guard_(b, "create_sequence_statement_4", c));
    return true;
  }

  /**
   * Tries each CREATE form in turn and keeps the first that returns true. Each form returns true
   * as soon as its own leading keywords match. So order only matters between forms that share an
   * opening, and a partly broken statement is not re-parsed as a later form.
   */
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, HSQL_CREATE_STATEMENT, null);
    r = create_alias_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_translation_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    // Procedure, function and method definitions are parsed by HsqlPlParsing but still produce an
    // HSQL_CREATE_STATEMENT wrapper here.
    if (!r) r = HsqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_method_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    // Passed false as the pin, so the section only succeeds when some alternative matched.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  ///
  // CREATE SYNONYM synonym_reference FOR reference
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SYNONYM_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SYNONYM);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HSQL_FOR)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  ///
  // create_table_as_subquery ::= column_alias_list? as_query_clause WITH NO? DATA
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery")) return false;
    // Fast reject. The subquery form can only open with AS or with the parenthesised column alias
    // list.
    if (!nextTokenIs(b, "", HSQL_AS, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // The alias list is optional, so r here depends only on as_query_clause. A failing query
    // leaves the pin unset and the caller can try another table form.
    r = create_table_as_subquery_0(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    // The pin falls after the query. Once AS query has parsed, a missing or malformed WITH [NO]
    // DATA is reported instead of abandoning the form.
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_WITH));
    r = p && report_error_(b, create_table_as_subquery_3(b, l + 1)) && r;
    // Together with the optional NO this accepts both WITH DATA and WITH NO DATA.
    r = p && consumeToken(b, HSQL_DATA) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // NO?
  private static boolean create_table_as_subquery_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery_3")) return false;
    consumeToken(b, HSQL_NO);
    return true;
  }

  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    // The statement is committed once its leading part matched. Later parts still run and report
    // errors while the method returns true.
    p = r;
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_table_statement_3(b, l + 1)) && r;
    r = p && create_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
