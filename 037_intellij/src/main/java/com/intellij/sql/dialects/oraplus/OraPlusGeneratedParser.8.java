package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

/**
 * Recursive-descent parser: each method matches the grammar fragment in the comment above it and
 * returns whether it matched. b is the builder, and l is the nesting depth, passed to sub-rules as
 * l + 1.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  // ORAP_ONLY | ORAP_WRITE [ ORAP_RECOVER ]
  private static boolean open_options_0_1(PsiBuilder b, int l) {
    // Each rule first checks the depth l. Past the limit the rule fails instead of recursing
    // further.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1")) return false;
    boolean r;
    // The marker lets exit_section_ roll the builder back to this point when r is false. With a
    // null type, success creates no node.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_ONLY);
    // Alternatives are tried in order and the first match wins. ORAP_WRITE is tried only when
    // ORAP_ONLY is absent.
    if (!r) r = open_options_0_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_WRITE [ ORAP_RECOVER ]
  private static boolean open_options_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_WRITE);
    r = r && open_options_0_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_RECOVER ]
  private static boolean open_options_0_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1_1_1")) return false;
    // Optional: the token is consumed if present, and the rule succeeds either way.
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_RECOVER);
    return true;
  }

  /* ********************************************************** */
  // [ ORAP_FORCE ] [ ORAP_RESTRICT ] [ ORAP_PFILE ORAP_OP_EQ file_name_ext ] [ ORAP_QUIET ] [ ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ] ]
  static boolean options(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Every part is optional, so options succeeds on any input, possibly consuming nothing; only
    // the recursion guard can fail it. The && chain fixes the order FORCE, RESTRICT, PFILE, QUIET,
    // then mount mode. In "QUIET FORCE", FORCE is not picked up because its slot has already
    // passed.
    r = options_0(b, l + 1);
    r = r && options_1(b, l + 1);
    r = r && options_2(b, l + 1);
    r = r && options_3(b, l + 1);
    r = r && options_4(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_FORCE ]
  private static boolean options_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_0")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_FORCE);
    return true;
  }

  // [ ORAP_RESTRICT ]
  private static boolean options_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_RESTRICT);
    return true;
  }

  // [ ORAP_PFILE ORAP_OP_EQ file_name_ext ]
  private static boolean options_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_2")) return false;
    // The result is ignored. If ORAP_PFILE is not followed by = and a file name, the section rolls
    // back over ORAP_PFILE as well, and the later parts see it unconsumed.
    options_2_0(b, l + 1);
    return true;
  }

  // ORAP_PFILE ORAP_OP_EQ file_name_ext
  private static boolean options_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraPlusTypes.ORAP_PFILE, OraPlusTypes.ORAP_OP_EQ});
    r = r && file_name_ext(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_QUIET ]
  private static boolean options_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_3")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_QUIET);
    return true;
  }

  // [ ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ] ]
  private static boolean options_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4")) return false;
    options_4_0(b, l + 1);
    return true;
  }

  // ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ]
  private static boolean options_4_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // At most one mount mode is taken, and it is the last part of options. In "MOUNT OPEN", OPEN
    // is left unconsumed.
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_NOMOUNT);
    if (!r) r = options_4_0_1(b, l + 1);
    if (!r) r = options_4_0_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_MOUNT [ identifier ]
  private static boolean options_4_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_MOUNT);
    r = r && options_4_0_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ identifier ]
  private static boolean options_4_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_1_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // ORAP_OPEN [ open_options ] [ identifier ]
  private static boolean options_4_0_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OPEN);
    // Both tails are optional, so ORAP_OPEN alone is a complete match. open_options is tried
    // before the identifier.
    r = r && options_4_0_2_1(b, l + 1);
    r = r && options_4_0_2_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ open_options ]
  private static boolean options_4_0_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2_1")) return false;
    open_options(b, l + 1);
    return true;
  }

  // [ identifier ]
  private static boolean options_4_0_2_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2_2")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_OP_NOT | ORAP_OP_DOLLAR ) followed by all tokens up to the next separator
  public static boolean os_command_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "os_command_statement")) return false;
    // Cheap look-ahead before any marker is created. "<statement>" is the name used in the
    // expected-token error.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_OP_DOLLAR, OraPlusTypes.ORAP_OP_NOT})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_OS_COMMAND_STATEMENT, "<statement>");
    boolean r, p;
    r = os_command_statement_0(b, l + 1);
    // Pin after the leading ! or $. From here the statement node is kept even if the tail fails,
    // and exit_section_ reports an error instead of rolling back.
    p = r;
    // This runs only after ! or $ matched. The remaining tokens are taken for as long as
    // non_separator_parser_ accepts them, so the command text needs no grammar of its own.
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as parsed, so callers do not try other statement rules on the same
    // tokens.
    return r || p;
  }

  // ORAP_OP_NOT | ORAP_OP_DOLLAR
  private static boolean os_command_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "os_command_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OP_NOT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OP_DOLLAR);
    return r;
  }

  /* ********************************************************** */
  // ORAP_NOPARALLEL | ORAP_PARALLEL [ number ]
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause")) return false;
    // Fails before creating a marker unless the next token is ORAP_NOPARALLEL or ORAP_PARALLEL.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraPlusTypes.ORAP_NOPARALLEL, OraPlusTypes.ORAP_PARALLEL})) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_NOPARALLEL);
    if (!r) r = parallel_clause_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PARALLEL [ number ]
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ number ]
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // The number is optional, so PARALLEL without a number still matches.
    OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) | ORAP_STANDBY ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) ORAP_UNTIL [ ORAP_CONSISTENT ORAP_WITH ] ORAP_CONTROLFILE
  static boolean partial_database_recovery(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // The plain form is tried first. The standby form starts with ORAP_STANDBY, so the two never
    // compete for the same first token.
    r = partial_database_recovery_0(b, l + 1);
    if (!r) r = partial_database_recovery_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = partial_database_recovery_0_0(b, l + 1);
    if (!r) r = partial_database_recovery_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list
  private static boolean partial_database_recovery_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_DATAFILE);
    r = r && partial_database_recovery_0_1_1(b, l + 1);
    r = r && partial_database_recovery_0_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( file_name_or_number )
  private static boolean partial_database_recovery_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_2")) return false;
    // c records where the last matched item ended.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      // A failed item rolls back its own section. In "DATAFILE 4," followed by something that is
      // neither a file name nor a number, the comma stays unconsumed and the list ends at 4.
      if (!partial_database_recovery_0_1_2_0(b, l + 1)) break;
      // Stops the loop if an item matched without moving the builder, which would otherwise repeat
      // forever. c is reset after each round, so the check compares against the end of the
      // previous item.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "partial_database_recovery_0_1_2", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORAP_COMMA file_name_or_number
  private static boolean partial_database_recovery_0_1_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_COMMA);
    r = r && file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_STANDBY ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) ORAP_UNTIL [ ORAP_CONSISTENT ORAP_WITH ] ORAP_CONTROLFILE
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_STANDBY);
    r = r && partial_database_recovery_1_1(b, l + 1);
    // ORAP_UNTIL and ORAP_CONTROLFILE are required in the standby form. Missing either rolls back
    // the whole form, including ORAP_STANDBY.
    r = r && OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_UNTIL);
    r = r && partial_database_recovery_1_3(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_CONTROLFILE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = partial_database_recovery_1_1_0(b, l + 1);
    if (!r) r = partial_database_recovery_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list
  private static boolean partial_database_recovery_1_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_DATAFILE);
    r = r && partial_database_recovery_1_1_1_1(b, l + 1);
    r = r && partial_database_recovery_1_1_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( file_name_or_number )
  private static boolean partial_database_recovery_1_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_2")) return false;
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!partial_database_recovery_1_1_1_2_0(b, l + 1)) break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "partial_database_recovery_1_1_1_2", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORAP_COMMA file_name_or_number
  private static boolean partial_database_recovery_1_1_1_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_COMMA);
    r = r && file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_CONSISTENT ORAP_WITH ]
  private static boolean partial_database_recovery_1_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_3")) return false;
    // parseTokens takes both tokens or neither. A lone ORAP_CONSISTENT is left in place, and the
    // ORAP_CONTROLFILE check after it then fails.
    OraPlusGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraPlusTypes.ORAP_CONSISTENT, OraPlusTypes.ORAP_WITH});
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_PASSWORD | ORAP_PASSW ) [ identifier ]
  public static boolean password_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_PASSW, OraPlusTypes.ORAP_PASSWORD})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PASSWORD_STATEMENT, "<statement>");
    boolean r, p;
    r = password_statement_0(b, l + 1);
    // Pinned after the keyword. The identifier is optional, so once PASSWORD or PASSW is seen the
    // statement always succeeds.
    p = r;
    r = r && password_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PASSWORD | ORAP_PASSW
  private static boolean password_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PASSWORD);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PASSW);
    return r;
  }

  // [ identifier ]
  private static boolean password_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // consume_non_ws
  public static boolean path_literal(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "path_literal")) return false;
    // Unlike the helper rules, this section carries ORAP_PATH_LITERAL, so a match becomes a path
    // literal node. "<path literal>" names it in error messages.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PATH_LITERAL, "<path literal>");
    boolean r;
    r = consume_non_ws(b, l + 1);
    // Pin is false: if consume_non_ws fails, nothing is kept and the builder returns to where the
    // literal would have started.
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pause keyword ( ORAP_PAU | ORAP_PAUSE ), then the rest of the statement
  public static boolean pause_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "pause_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_PAU, OraPlusTypes.ORAP_PAUSE})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PAUSE_STATEMENT, "<statement>");
    boolean r, p;
    r = pause_statement_0(b, l + 1);
    // Same pinning as os_command_statement. After PAU or PAUSE, a failure in the rest still leaves
    // a pause statement node.
    p = r;
    r = r && pause_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps non_separator as a Parser so it can be passed to consumeAllTokensUpTo. It adds 1 to the
   * depth, so the recursion guard still counts this level.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };
}
