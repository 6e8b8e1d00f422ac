package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.language_clause;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.or_replace;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.parameter_list;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.returns_clause;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Parsing rules for Vertica CREATE statements. Every rule takes the builder and a nesting level l,
 * and passes l + 1 to sub-rules so recursion_guard_ can stop parsing that nests too deeply. A rule
 * returns false only when it matched nothing and left no error behind.
 */
public class VertDdlParsing {
  // CREATE (flex | flexible) table_create_options? TABLE
  private static boolean create_flex_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, VERT_CREATE);
    r = r && create_flex_table_statement_0_1_1(b, l + 1);
    // pin = 2 means CREATE on its own does not commit, so other CREATE statements can still be
    // tried. CREATE FLEX or CREATE FLEXIBLE commits to this form.
    p = r; // pin = 2
    r = r && report_error_(b, create_flex_table_statement_0_1_2(b, l + 1));
    // Once pinned, TABLE is still consumed even if the optional options failed, because p is
    // tested before the token and r only after it. Putting r first would skip TABLE and leave it
    // to be reported as unexpected.
    r = p && consumeToken(b, VERT_TABLE) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned section reports success to the caller even when later parts failed. The caller then
    // stops trying other alternatives, and the errors stay inside this statement.
    return r || p;
  }

  // flex | flexible
  private static boolean create_flex_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1_1")) return false;
    boolean r;
    r = consumeToken(b, VERT_FLEX);
    if (!r) r = consumeToken(b, VERT_FLEXIBLE);
    return r;
  }

  // table_create_options?
  private static boolean create_flex_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1_2")) return false;
    table_create_options(b, l + 1);
    return true;
  }

  // (if not exists)?
  private static boolean create_flex_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // create_flex_table_empty | create_flex_table_simple | create_flex_table_as_query
  private static boolean create_flex_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_3")) return false;
    boolean r;
    // The first alternative that succeeds wins. Reordering changes which form is chosen when more
    // than one could match the same input.
    r = create_flex_table_empty(b, l + 1);
    if (!r) r = create_flex_table_simple(b, l + 1);
    if (!r) r = create_flex_table_as_query(b, l + 1);
    return r;
  }

  /*
  (CREATE FUNCTION | CREATE or_replace FUNCTION) ref<function>
  ( parameter_list returns_clause AS block_statement
  | AS language_clause? library_object_spec fenced_clause? )
  */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // This is a cheap early exit: every form of the statement starts with CREATE, so nothing is
    // entered for other tokens.
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_function_statement_0(b, l + 1);
    // The pin comes after the whole CREATE [or_replace] FUNCTION prefix. A bare CREATE therefore
    // still lets other CREATE statements be tried.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The body is attempted even if the function reference failed. This keeps the tree shaped
    // after a missing name.
    r = p && create_function_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION | CREATE or_replace FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, VERT_CREATE, VERT_FUNCTION);
    if (!r) r = create_function_statement_0_1(b, l + 1);
    // If both prefixes fail, the section rolls back to before CREATE, so the caller's nextTokenIs
    // and other statements see the original input.
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // parameter_list returns_clause AS block_statement
  // | AS language_clause? library_object_spec fenced_clause?
  private static boolean create_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_2_0(b, l + 1);
    // The AS form is tried only when the parameter-list form matched nothing. Once parameter_list
    // succeeds, that branch is pinned and returns true, so this line is not reached.
    if (!r) r = create_function_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parameter_list returns_clause AS block_statement
  private static boolean create_function_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parameter_list(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, returns_clause(b, l + 1));
    // report_error_ lets parsing go on to block_statement even when AS is missing. The statement
    // keeps its body and records one error.
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && block_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AS language_clause? library_object_spec fenced_clause?
  private static boolean create_function_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_AS);
    p = r; // pin = 1
    r = r && report_error_(b, create_function_statement_2_1_1(b, l + 1));
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    // The last element is not wrapped in report_error_. Its result is combined directly, and the
    // optional fenced_clause always yields true.
    r = p && create_function_statement_2_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_function_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1_1")) return false;
    language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_function_statement_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1_3")) return false;
    fenced_clause(b, l + 1);
    return true;
  }

  /*CREATE HCATALOG SCHEMA (if not exists)? ref<schema>
  (AUTHORIZATION ref<user>)?
  (WITH hcatalog_option+)?  */
  public static boolean create_hcatalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_HCATALOG, VERT_SCHEMA);
    // pin = 2 means matching CREATE and HCATALOG is enough to commit. A missing SCHEMA becomes an
    // error inside this statement rather than a fallback to another CREATE rule.
    p = r; // pin = 2
    r = r && report_error_(b, create_hcatalog_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_hcatalog_statement_5(b, l + 1)) && r;
    r = p && create_hcatalog_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (if not exists)?
  private static boolean create_hcatalog_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // (AUTHORIZATION ref<user>)?
  private static boolean create_hcatalog_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_5")) return false;
    create_hcatalog_statement_5_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION ref<user>
  private static boolean create_hcatalog_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_AUTHORIZATION);
    p = r; // pin = 1
    // After AUTHORIZATION, a missing user reference makes r false. The section still returns true
    // through p, so the optional wrapper does not undo the keyword.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH hcatalog_option+)?
  private static boolean create_hcatalog_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6")) return false;
    create_hcatalog_statement_6_0(b, l + 1);
    return true;
  }

  // WITH hcatalog_option+
  private static boolean create_hcatalog_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_WITH);
    p = r; // pin = 1
    r = r && create_hcatalog_statement_6_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hcatalog_option+
  private static boolean create_hcatalog_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option is required ("+"). If it fails, r stays false, nothing is consumed, and the
    // pinned WITH carries the error.
    r = hcatalog_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!hcatalog_option(b, l + 1)) break;
      // This stops the loop when an option succeeds without advancing the position. Without it, a
      // rule matching empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "create_hcatalog_statement_6_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE TEXT INDEX ref<index> on_table_column_list_clause
  ( STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype )*  */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_TEXT, VERT_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && create_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype )*
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    // This loop allows zero or more STEMMER/TOKENIZER clauses and always returns true, so no
    // clause at all is valid.
    while (true) {
      int c = current_position_(b);
      if (!create_index_statement_5_0(b, l + 1)) break;
      // This guards against looping when a clause succeeds without consuming tokens.
      if (!empty_element_parsed_guard_(b, "create_index_statement_5", c)) break;
    }
    return true;
  }

  // STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype
  private static boolean create_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_index_statement_5_0_0(b, l + 1);
    if (!r) r = create_index_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STEMMER ( NONE | ref<function> function_prototype )
  private static boolean create_index_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_STEMMER);
    p = r; // pin = 1
    r = r && create_index_statement_5_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | ref<function> function_prototype
  private static boolean create_index_statement_5_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first. A function reference is parsed only if NONE is absent.
    r = consumeToken(b, VERT_NONE);
    if (!r) r = create_index_statement_5_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ref<function> function_prototype
  private static boolean create_index_statement_5_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Once a function name is parsed, a missing prototype is reported here rather than making the
    // STEMMER clause fail.
    p = r; // pin = 1
    r = r && function_prototype(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TOKENIZER ref<function> function_prototype
  private static boolean create_index_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_TOKENIZER);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*  (CREATE LIBRARY | CREATE or_replace LIBRARY) ref<library> AS literal<string>
  (DEPENDS literal<string>)?
  language_clause?  */
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_LIBRARY_STATEMENT, null);
    r = create_library_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_LIBRARY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    // parseString expects a string literal for the library path. report_error_ keeps the DEPENDS
    // and language clauses parseable when it is missing.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_library_statement_4(b, l + 1)) && r;
    // language_clause is optional, and this call always yields true.
    r = p && create_library_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE LIBRARY | CREATE or_replace LIBRARY
  private static boolean create_library_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, VERT_CREATE, VERT_LIBRARY);
    if (!r) r = create_library_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace LIBRARY
  private static boolean create_library_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_LIBRARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DEPENDS literal<string>)?
  private static boolean create_library_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_4")) return false;
    create_library_statement_4_0(b, l + 1);
    return true;
  }

  // DEPENDS literal<string>
  private static boolean create_library_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEPENDS);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_library_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_5")) return false;
    language_clause(b, l + 1);
    return true;
  }

  /*  CREATE LOCATION literal<string>
  (create_location_statement_3_0_0 | ALL NODES)?
  followed by the remaining optional clauses
  */
  public static boolean create_location_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Unlike the other statements here, the node is typed as the generic VERT_STATEMENT rather
    // than a location-specific type.
    Marker m = enter_section_(b, l, _NONE_, VERT_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_LOCATION);
    // pin = 2 means CREATE LOCATION commits. The path string and all later clauses are then parsed
    // with error recovery.
    p = r; // pin = 2
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, create_location_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_6(b, l + 1)) && r;
    r = p && create_location_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (create_location_statement_3_0_0 | ALL NODES)?
  private static boolean create_location_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement_3")) return false;
    create_location_statement_3_0(b, l + 1);
    return true;
  }

  // create_location_statement_3_0_0 | ALL NODES
  private static boolean create_location_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = create_location_statement_3_0_0(b, l + 1);
    // The node list from create_location_statement_3_0_0 is tried before ALL NODES. With pin 1,
    // ALL alone commits, and a missing NODES is reported as an error.
    if (!r) r = parseTokens(b, 1, VERT_ALL, VERT_NODES);
    // On failure, the plain section rolls the builder back so the optional wrapper consumes
    // nothing.
    exit_section_(b, m, null, r);
    return r;
  }

}
