package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2PlParsing {
  /**
   * This is a shared stateless parser object, so with_options_clause can call the single-option
   * rule once per option. It adds one nesting level so the recursion guard depth stays consistent.
   */
  static final GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2PlParsing.create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };

  // function_mapping_reference FOR
  private static boolean create_function_mapping_statement_3_1(PsiBuilder b, int l) {
    // Rules fail once the nesting depth exceeds the limit set by recursion_guard_. This is why
    // every nested call passes l + 1.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    // Once the mapping reference is parsed, the sequence counts as matched even if FOR is missing.
    // The error is reported rather than trying another parse.
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC function_ref | function_ref argument_type_list
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = create_function_mapping_statement_4_0(b, l + 1);
    // This runs only when the SPECIFIC form returned false. The SPECIFIC form pins on its keyword,
    // so input that starts with SPECIFIC never reaches here.
    if (!r) r = create_function_mapping_statement_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC function_ref
  private static boolean create_function_mapping_statement_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SPECIFIC);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_ref argument_type_list
  private static boolean create_function_mapping_statement_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r; // pin = 1
    // After the function reference has pinned this alternative, a missing or broken argument list
    // is reported as an error rather than rolled back.
    r = r && Db2Ddl2Parsing.argument_type_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional OPTIONS clause
  private static boolean create_function_mapping_statement_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    // The result is ignored, so the OPTIONS clause is optional. This rule returns true even when
    // no options are present.
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // ADD? identifier string
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ flags a missing identifier but does not end the rule. The pin was set by ADD?,
    // which always succeeds, so every option entry is treated as matched.
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeIdentifier(b, l + 1));
    // Because the left side is p rather than r, the string is still parsed after a missing
    // identifier, which report_error_ has already flagged. The final r stays false if either
    // element failed.
    r = p && Db2GeneratedParserUtil.parseString(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD?
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    return true;
  }

  // (WITH INFIX)?
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    // With pin 1, once WITH is consumed a missing INFIX is reported as an error instead of the
    // pair being silently skipped. The return value is discarded because the clause is optional.
    Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_WITH, Db2Types.DB2_INFIX);
    return true;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] FUNCTION function_ref function_definition_tail
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    // This cheap lookahead rejects the rule before a marker is opened. Several CREATE statements
    // share this first token, and the tokens after it decide which one matches.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_FUNCTION_STATEMENT, null);
    r = create_function_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // Same pattern: the tail is parsed even when the function reference failed, so one bad name
    // does not hide errors that come later in the statement.
    r = p && function_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION | CREATE OR REPLACE FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // If CREATE is followed by something other than FUNCTION, this fails and the enclosing section
    // rolls back. The OR REPLACE alternative then reads CREATE again.
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_FUNCTION);
    if (!r) r = create_function_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE OR REPLACE FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FUNCTION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] PROCEDURE procedure_ref procedure_definition_tail
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = create_procedure_statement_0(b, l + 1);
    // The statement is pinned as soon as the CREATE ... PROCEDURE prefix matches. A bad name or
    // tail then becomes an error inside a DB2_CREATE_PROCEDURE_STATEMENT node instead of a failed
    // match.
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && procedure_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE PROCEDURE | CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_PROCEDURE);
    if (!r) r = create_procedure_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PROCEDURE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TYPE MAPPING (type_mapping_definition_tail | type_mapping_ref type_mapping_definition_tail)
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    // The pin covers all three tokens. "CREATE TYPE" followed by something other than MAPPING
    // therefore fails without consuming input, and create_type_statement can still match it.
    r = Db2GeneratedParserUtil.consumeTokens(b, 3, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE, Db2Types.DB2_MAPPING);
    p = r; // pin = 3
    r = r && create_type_mapping_statement_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_mapping_definition_tail | type_mapping_ref type_mapping_definition_tail
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The unnamed form is tried first. If it fails, the section rolls back and the named form
    // reparses from the same token.
    r = type_mapping_definition_tail(b, l + 1);
    if (!r) r = create_type_mapping_statement_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // type_mapping_ref type_mapping_definition_tail
  private static boolean create_type_mapping_statement_3_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    p = r; // pin = 1
    r = r && type_mapping_definition_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] [DISTINCT] TYPE type_ref type_definition_tail
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_TYPE_STATEMENT, null);
    r = create_type_statement_0(b, l + 1);
    p = r; // pin = 1
    // The type reference is checked with report_error_, so the type definition tail is still
    // parsed when the name is missing.
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && type_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TYPE | CREATE [OR REPLACE] [DISTINCT] TYPE
  private static boolean create_type_statement_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // This alternative is also covered by the next one, where OR REPLACE and DISTINCT are
    // optional. It only matches the plain form first.
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE);
    if (!r) r = create_type_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [OR REPLACE] [DISTINCT] TYPE
  private static boolean create_type_statement_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    // Each optional part returns true whether or not it consumed anything, so only CREATE and TYPE
    // can make this sequence fail.
    r = r && create_type_statement_0_1_1(b, l + 1);
    r = r && create_type_statement_0_1_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_type_statement_0_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1_1")) return false;
    // The result is discarded so that OR REPLACE stays optional.
    Db2DdlParsing.or_replace(b, l + 1);
    return true;
  }

  // [DISTINCT]
  private static boolean create_type_statement_0_1_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // ['(' number ')'] [(WITH | WITHOUT) TIME ZONE]
  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Both parts are optional, so this rule succeeds on empty input and consumes nothing.
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['(' number ')']
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // There is no pin here. A "(" that is not followed by a number and ")" is rolled back and left
    // for the caller.
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [(WITH | WITHOUT) TIME ZONE]
  private static boolean current_timestamp_tail_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1")) return false;
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // (WITH | WITHOUT) TIME ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = current_timestamp_tail_1_0_0(b, l + 1);
    // Pin 0 means these tokens are not committed. A WITH or WITHOUT without TIME ZONE fails, and
    // the section rolls back the keyword as well.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TIME, Db2Types.DB2_ZONE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean current_timestamp_tail_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITHOUT);
    return r;
  }

  /* ********************************************************** */
  // cursor_ref cursor_kind? CURSOR cursor_definition_tail
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r, p;
    // The "<cursor definition>" label is what error messages show when this rule fails before the
    // pin.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CURSOR_DEFINITION, "<cursor definition>");
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURSOR);
    // The pin is set only after the CURSOR keyword. A bare reference with no CURSOR fails cleanly,
    // and the caller can try other declarations that start with a name.
    p = r; // pin = 3
    r = r && cursor_definition_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_kind?
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_1")) return false;
    // The result is discarded, so a cursor with no kind still reaches the CURSOR keyword check.
    cursor_kind(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // cursor_option* FOR (top_query_expression | statement_ref)
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = cursor_definition_tail_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
    r = r && cursor_definition_tail_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_option*
  private static boolean cursor_definition_tail_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_0")) return false;
    int c;
    do {
      c = Db2GeneratedParserUtil.current_position_(b);
    } while (cursor_option(b, l + 1)
      && Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "cursor_definition_tail_0", c));
    return true;
  }

  // top_query_expression | statement_ref
  private static boolean cursor_definition_tail_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // A query expression is tried before the statement name, so a bare identifier only becomes a
    // statement reference after the query parse fails and rolls back.
    r = Db2DmlParsing.top_query_expression(b, l + 1);
    // The statement reference is only tried when no query expression can be parsed at this
    // position.
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean cursor_kind(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = cursor_kind_0(b, l + 1);
    if (!r) r = cursor_kind_1(b, l + 1);
    if (!r) r = cursor_kind_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LUW only: ASENSITIVE | INSENSITIVE
  private static boolean cursor_kind_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The check guards the ASENSITIVE/INSENSITIVE keywords. If it returns false, the section rolls
    // back and the next cursor kind alternative is tried.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && Db2DdlParsing.asensitive_insensitive(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // variant guarded by isIs
  private static boolean cursor_kind_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The two optional parts that follow are attempted only when isIs succeeds.
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && cursor_kind_1_1(b, l + 1);
    r = r && cursor_kind_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional
  private static boolean cursor_kind_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_1_1")) return false;
    cursor_kind_1_1_0(b, l + 1);
    return true;
  }
}
