package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * The uniform r = r && ... chains and if (!r) fallbacks used by every rule trigger these
 * inspections.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDdlParsing {
  
  // ALTER DATABASE catalog_reference alter_database_instruction*
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    // Fails when nesting level l passes the guard's limit. Deeply nested input then fails instead
    // of overflowing the stack.
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    // Cheap first-token check that rejects non-ALTER input before any section is opened.
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    // On success this section is closed as ASE_ALTER_DATABASE_STATEMENT. On failure without a pin
    // the consumed tokens are rolled back.
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_ALTER, ASE_DATABASE);
    // Pin 2 commits the parse once ALTER DATABASE has matched. From here a failure is reported as
    // an error rather than backtracked, so other statement rules beginning with ALTER are not
    // tried.
    p = r; // pin = 2
    // report_error_ records an error when the reference fails, and the result still feeds r.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // This tests p, not r, so the instruction list is still parsed after a missing or bad catalog
    // name. One error does not hide the rest of the statement.
    r = p && alter_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when later parts failed. The caller then treats the
    // text as this statement, with the errors kept inside it.
    return r || p;
  }
  
  // alter_database_instruction*
  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_database_instruction(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens. An alternative that matches empty
      // input would otherwise spin forever at the same offset.
      if (!empty_element_parsed_guard_(b, "alter_database_statement_3", c)) break;
      c = current_position_(b);
    }
    // Always succeeds, so ALTER DATABASE with no instructions at all is accepted.
    return true;
  }
  
  // Wraps the device and size pair as a Parser so comma_list can call it once per list item.
  static final GeneratedParserUtilBase.Parser alter_database_instruction_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_database_instruction_1_2_0(b, l + 1);
    }
  };
  // ON (DEFAULT | database_device_reference) size_or_from_to_opt_clause (COMMA database_device_reference size_or_from_to_opt_clause)*
  //   | LOG on_off comma_list(database_device_reference size_or_from_to_opt_clause)
  //   | WITH OVERRIDE
  //   | FOR (LOAD | PROXY_UPDATE)
  //   | SET comma_list(alter_database_option)
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    // This plain section lets each failed alternative be rolled back before the next is tried.
    // Alternatives are tried in order and the first match wins.
    Marker m = enter_section_(b);
    boolean r = alter_database_instruction_0(b, l + 1);
    if (!r) r = alter_database_instruction_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    if (!r) r = alter_database_instruction_3(b, l + 1);
    if (!r) r = alter_database_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // ON (DEFAULT | database_device_reference) size_or_from_to_opt_clause (COMMA database_device_reference size_or_from_to_opt_clause)*
  private static boolean alter_database_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_ON);
    r = r && alter_database_instruction_0_1(b, l + 1);
    r = r && size_or_from_to_opt_clause(b, l + 1);
    r = r && alter_database_instruction_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // DEFAULT | database_device_reference
  private static boolean alter_database_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_DEFAULT);
    // DEFAULT is tested before the device reference, so that keyword is taken as the keyword.
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (COMMA database_device_reference size_or_from_to_opt_clause)*
  private static boolean alter_database_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_database_instruction_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_database_instruction_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  // COMMA database_device_reference size_or_from_to_opt_clause
  private static boolean alter_database_instruction_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    r = r && size_or_from_to_opt_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // LOG on_off comma_list(database_device_reference size_or_from_to_opt_clause)
  private static boolean alter_database_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOG);
    r = r && AseOtherParsing.on_off(b, l + 1);
    // on_off must match first. The list of device and size pairs is parsed only after LOG ON or
    // LOG OFF.
    r = r && AseGeneratedParser.comma_list(b, l + 1, alter_database_instruction_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // database_device_reference size_or_from_to_opt_clause
  private static boolean alter_database_instruction_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    r = r && size_or_from_to_opt_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // FOR (LOAD | PROXY_UPDATE)
  private static boolean alter_database_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FOR);
    r = r && alter_database_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // LOAD | PROXY_UPDATE
  private static boolean alter_database_instruction_3_1(PsiBuilder b, int l) {
    // There is no section here because a failed single-token consume leaves the input unchanged,
    // so nothing needs rolling back.
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_LOAD);
    if (!r) r = consumeToken(b, ASE_PROXY_UPDATE);
    return r;
  }
  
  // SET alter_database_option (COMMA alter_database_option)*
  private static boolean alter_database_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SET);
    r = r && AseGeneratedParser.comma_list(b, l + 1, alter_database_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DURABILITY' eq (xp_values:['NO_RECOVERY', 'AT_SHUTDOWN', 'FULL']) | dml_logging_option | 'TEMPLATE' eq (catalog_reference | NULL) | 'COMPRESSION' eq (xp_values:['NONE', 'ROW', 'PAGE']) | 'LOB_COMPRESSION' eq (('OFF') | number_string) | 'INROW_LOB_LENGTH' eq number_string
  static final GeneratedParserUtilBase.Parser alter_database_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_database_option(b, l + 1);
    }
  };
  // Ordered choice over the SET options. The first alternative that matches wins, and a partial
  // match is undone by its own section.
  static boolean alter_database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_database_option_0(b, l + 1);
    if (!r) r = dml_logging_option(b, l + 1);
    if (!r) r = alter_database_option_2(b, l + 1);
    if (!r) r = alter_database_option_3(b, l + 1);
    if (!r) r = alter_database_option_4(b, l + 1);
    if (!r) r = alter_database_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DURABILITY' eq (xp_values:['NO_RECOVERY', 'AT_SHUTDOWN', 'FULL'])
  private static boolean alter_database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means no commit point: DURABILITY without = fails the whole alternative, and the next
    // option is tried.
    boolean r = consumeTokens(b, 0, ASE_DURABILITY, ASE_OP_EQ);
    r = r && alter_database_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // xp_values:['NO_RECOVERY', 'AT_SHUTDOWN', 'FULL']
  private static boolean alter_database_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_0_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_NO_RECOVERY);
    if (!r) r = consumeToken(b, ASE_AT_SHUTDOWN);
    if (!r) r = consumeToken(b, ASE_FULL);
    return r;
  }
  
  // 'TEMPLATE' eq (catalog_reference | NULL)
  private static boolean alter_database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ASE_TEMPLATE, ASE_OP_EQ);
    r = r && alter_database_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // catalog_reference | NULL
  private static boolean alter_database_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_2_2")) return false;
    Marker m = enter_section_(b);
    // A catalog name is tried before the NULL token, and either one completes TEMPLATE =.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // 'COMPRESSION' eq (xp_values:['NONE', 'ROW', 'PAGE'])
  private static boolean alter_database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ASE_COMPRESSION, ASE_OP_EQ);
    r = r && alter_database_option_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // xp_values:['NONE', 'ROW', 'PAGE']
  private static boolean alter_database_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_3_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_ROW);
    if (!r) r = consumeToken(b, ASE_PAGE);
    return r;
  }
  
  // 'LOB_COMPRESSION' eq (('OFF') | number_string)
  private static boolean alter_database_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ASE_LOB_COMPRESSION, ASE_OP_EQ);
    r = r && alter_database_option_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // ('OFF') | number_string
  private static boolean alter_database_option_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_4_2")) return false;
    boolean r;
    // OFF is tested before number_string, and both values are accepted after LOB_COMPRESSION =.
    r = consumeToken(b, ASE_OFF);
    if (!r) r = AseGeneratedParser.number_string(b, l + 1);
    return r;
  }
  
  // 'INROW_LOB_LENGTH' eq number_string
  private static boolean alter_database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option_5")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ASE_INROW_LOB_LENGTH, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // ALTER ENCRYPTION KEY alter_encryption_key_tail
  public static boolean alter_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_ENCRYPTION_KEY_STATEMENT, null);
    // With pin 2 and three tokens, ALTER ENCRYPTION alone is enough to commit. A missing KEY is
    // then reported as an error instead of rejecting the statement.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_ENCRYPTION, ASE_KEY);
    p = r; // pin = 2
    r = r && alter_encryption_key_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Same rule as the ALTER DATABASE statement: once pinned, the statement counts as matched even
    // if the tail failed.
    return r || p;
  }
  
  // DUAL? MASTER_TOKEN reference[key] WITH password alter_master_key_instruction
  //   | SYB_EXTPASSWDKEY_TOKEN reference[key] with_static_master_key? (REGENERATE KEY with_static_master_key? | MODIFY ENCRYPTION with_static_master_key?)
  //   | alter_encryption_key_tail_2
  static boolean alter_encryption_key_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. A failed master-key branch is rolled back by its own
    // section before the SYB_EXTPASSWDKEY_TOKEN branch is tried.
    boolean r = alter_encryption_key_tail_0(b, l + 1);
    if (!r) r = alter_encryption_key_tail_1(b, l + 1);
    if (!r) r = alter_encryption_key_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // DUAL? MASTER_TOKEN reference[key] WITH password alter_master_key_instruction
  private static boolean alter_encryption_key_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_encryption_key_tail_0_0(b, l + 1);
    r = r && alter_encryption_key_tail_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    r = r && consumeToken(b, ASE_WITH);
    r = r && password(b, l + 1);
    r = r && alter_master_key_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // DUAL?
  private static boolean alter_encryption_key_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_0_0")) return false;
    // The result is ignored: DUAL is optional, and its absence never fails the branch.
    consumeToken(b, ASE_DUAL);
    return true;
  }
  
  // MASTER_TOKEN
  private static boolean alter_encryption_key_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_0_1")) return false;
    boolean r;
    // Unlike the plain sections, this one is opened with the level and a modifier flag, so it is
    // closed with the level-aware exit_section_ and no pin.
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, ASE_MASTER_TOKEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // SYB_EXTPASSWDKEY_TOKEN reference[key] with_static_master_key? (REGENERATE KEY with_static_master_key? | MODIFY ENCRYPTION with_static_master_key?)
  private static boolean alter_encryption_key_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_encryption_key_tail_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    r = r && alter_encryption_key_tail_1_2(b, l + 1);
    r = r && alter_encryption_key_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // SYB_EXTPASSWDKEY_TOKEN
  private static boolean alter_encryption_key_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_0")) return false;
    boolean r;
    // Opened and closed the same way as the MASTER_TOKEN section.
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, ASE_SYB_EXTPASSWDKEY_TOKEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // with_static_master_key?
  private static boolean alter_encryption_key_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_2")) return false;
    // Optional clause. The branch succeeds whether or not a static master key clause is present.
    with_static_master_key(b, l + 1);
    return true;
  }
  
  // (REGENERATE KEY with_static_master_key? | MODIFY ENCRYPTION with_static_master_key?)
  private static boolean alter_encryption_key_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_3")) return false;
    Marker m = enter_section_(b);
    // REGENERATE KEY is tried first, then MODIFY ENCRYPTION. Exactly one of them must follow the
    // key reference.
    boolean r = alter_encryption_key_tail_1_3_0(b, l + 1);
    if (!r) r = alter_encryption_key_tail_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // REGENERATE KEY with_static_master_key?
  private static boolean alter_encryption_key_tail_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens are required, and pin 0 gives no partial commit. REGENERATE without KEY fails
    // this alternative.
    r = consumeTokens(b, 0, ASE_REGENERATE, ASE_KEY);
    r = r && alter_encryption_key_tail_1_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // with_static_master_key?
  private static boolean alter_encryption_key_tail_1_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_3_0_2")) return false;
    with_static_master_key(b, l + 1);
    return true;
  }
  
  // MODIFY ENCRYPTION with_static_master_key?
  private static boolean alter_encryption_key_tail_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MODIFY, ASE_ENCRYPTION);
    r = r && alter_encryption_key_tail_1_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // with_static_master_key?
  private static boolean alter_encryption_key_tail_1_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_1_3_1_2")) return false;
    with_static_master_key(b, l + 1);
    return true;
  }
}
