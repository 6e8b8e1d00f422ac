package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARTITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.sql.dialects.sybase.AseElementTypes.Extra;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.p_list;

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

  // encryption_key_reference alter_key_instruction
  private static boolean alter_encryption_key_tail_2(PsiBuilder b, int l) {
    // A key reference followed by a key instruction. Both are required, and a failure in either
    // undoes the reference as well.
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The reference is parsed as an encryption key reference element, not as a plain identifier.
    r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    r = r && alter_key_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_AS ASE_NOT? ASE_DEFAULT)
  //                           |(ASE_DUAL? ASE_MASTER with_static_master_key?)
  //                           |(ASE_REGENERATE ASE_KEY (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?)
  //                           |(with_passwd_clause? (ASE_MODIFY ASE_ENCRYPTION ... | ASE_ADD ASE_ENCRYPTION ... | ASE_DROP ASE_ENCRYPTION ...))
  //                           |alter_key_instruction_4
  //                           |alter_key_instruction_5
  static boolean alter_key_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in this order and the first match wins. Each runs inside this
    // section's marker, so a failed branch cannot leave consumed tokens behind for the next one.
    r = alter_key_instruction_0(b, l + 1);
    if (!r) r = alter_key_instruction_1(b, l + 1);
    if (!r) r = alter_key_instruction_2(b, l + 1);
    // Both parts of this branch sit under one section. If a password clause is read but no MODIFY,
    // ADD or DROP follows, the whole branch fails and branches 4 and 5 start again from the
    // original position.
    if (!r) r = alter_key_instruction_3(b, l + 1);
    if (!r) r = alter_key_instruction_4(b, l + 1);
    if (!r) r = alter_key_instruction_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_AS ASE_NOT? ASE_DEFAULT
  private static boolean alter_key_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    r = r && alter_key_instruction_0_1(b, l + 1);
    r = r && consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT?
  private static boolean alter_key_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_0_1")) return false;
    // The result is ignored because the token is optional. AS DEFAULT and AS NOT DEFAULT are both
    // accepted.
    consumeToken(b, ASE_NOT);
    return true;
  }

  // ASE_DUAL? ASE_MASTER with_static_master_key?
  private static boolean alter_key_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_1_0(b, l + 1);
    r = r && alter_key_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DUAL? ASE_MASTER
  private static boolean alter_key_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_1_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DUAL?
  private static boolean alter_key_instruction_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_0_0")) return false;
    consumeToken(b, ASE_DUAL);
    return true;
  }

  // with_static_master_key?
  private static boolean alter_key_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_1")) return false;
    // The optional clause's result is discarded. DUAL MASTER and MASTER alone already form a
    // complete instruction.
    with_static_master_key(b, l + 1);
    return true;
  }

  // ASE_REGENERATE ASE_KEY (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?
  private static boolean alter_key_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 sets no commitment point, so REGENERATE without KEY simply fails. The section around
    // it then undoes the partial match.
    r = consumeTokens(b, 0, ASE_REGENERATE, ASE_KEY);
    r = r && alter_key_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?
  private static boolean alter_key_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2")) return false;
    // When WITH is present but no valid key kind follows it, the inner section fails and WITH is
    // left unconsumed. REGENERATE KEY alone then still succeeds.
    alter_key_instruction_2_2_0(b, l + 1);
    return true;
  }

  // ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?))
  private static boolean alter_key_instruction_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && alter_key_instruction_2_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)
  private static boolean alter_key_instruction_2_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rather than consumeTokens, because this pair has no section of its own. On a
    // partial match such as STATIC without KEY, the builder must be left where it was so the
    // MASTER KEY branch can start from WITH's successor.
    r = parseTokens(b, 0, ASE_STATIC, ASE_KEY);
    if (!r) r = alter_key_instruction_2_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_2_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MASTER, ASE_KEY);
    r = r && alter_key_instruction_2_2_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_2_2_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2")) return false;
    alter_key_instruction_2_2_0_1_1_2_0(b, l + 1);
    return true;
  }

  // ASE_NO? ASE_DUAL_CONTROL
  private static boolean alter_key_instruction_2_2_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_2_2_0_1_1_2_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_DUAL_CONTROL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NO?
  private static boolean alter_key_instruction_2_2_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2_0_0")) return false;
    consumeToken(b, ASE_NO);
    return true;
  }

  // with_passwd_clause? (ASE_MODIFY ASE_ENCRYPTION ... | ASE_ADD ASE_ENCRYPTION ... | ASE_DROP ASE_ENCRYPTION ...)
  private static boolean alter_key_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_0(b, l + 1);
    r = r && alter_key_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_0")) return false;
    // The optional prefix always succeeds. If the password clause does not match, parsing
    // continues at the same position.
    with_passwd_clause(b, l + 1);
    return true;
  }

  // ASE_MODIFY ASE_ENCRYPTION (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  //                           |ASE_ADD ASE_ENCRYPTION with_passwd_clause? ASE_FOR ASE_USER sql_user_reference (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  //                           |ASE_DROP ASE_ENCRYPTION ASE_FOR (ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?) with_passwd_clause?
  private static boolean alter_key_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_1(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MODIFY ASE_ENCRYPTION (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MODIFY, ASE_ENCRYPTION);
    r = r && alter_key_instruction_3_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2")) return false;
    // The whole tail is optional, so MODIFY ENCRYPTION on its own is a complete instruction.
    alter_key_instruction_3_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP
  private static boolean alter_key_instruction_3_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0_2_0_0(b, l + 1);
    // The FOR AUTOMATIC_STARTUP pair uses parseTokens so that FOR without AUTOMATIC_STARTUP
    // consumes nothing. The optional wrapper then reports success with no tail.
    if (!r) r = parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)
  private static boolean alter_key_instruction_3_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && alter_key_instruction_3_1_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The password clause is tried before MASTER KEY, so after WITH a password clause takes
    // precedence.
    r = passwd_clause(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_0_2_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MASTER, ASE_KEY);
    r = r && alter_key_instruction_3_1_0_2_0_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2")) return false;
    // NO is accepted only together with DUAL_CONTROL. A bare NO is undone and MASTER KEY stands
    // alone.
    alter_key_instruction_3_1_0_2_0_0_1_1_2_0(b, l + 1);
    return true;
  }

  // ASE_NO? ASE_DUAL_CONTROL
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_DUAL_CONTROL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NO?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0")) return false;
    consumeToken(b, ASE_NO);
    return true;
  }

  // ASE_ADD ASE_ENCRYPTION with_passwd_clause? ASE_FOR ASE_USER sql_user_reference (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  private static boolean alter_key_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_ADD, ASE_ENCRYPTION);
    r = r && alter_key_instruction_3_1_1_2(b, l + 1);
    // In the ADD form, the optional password clause comes between ENCRYPTION and FOR USER, and the
    // user reference is required.
    r = r && consumeTokens(b, 0, ASE_FOR, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && alter_key_instruction_3_1_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_2")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  // (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  private static boolean alter_key_instruction_3_1_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6")) return false;
    alter_key_instruction_3_1_1_6_0(b, l + 1);
    return true;
  }

  // ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_1_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FOR);
    // After FOR the kind is optional, so ADD ENCRYPTION … FOR USER u FOR with no kind is accepted.
    r = r && alter_key_instruction_3_1_1_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_1_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0_1")) return false;
    alter_key_instruction_3_1_1_6_0_1_0(b, l + 1);
    return true;
  }

  // ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP
  private static boolean alter_key_instruction_3_1_1_6_0_1_0(PsiBuilder b, int l) {
    // No section is needed here: a single token is either consumed or left untouched, so a failed
    // alternative leaves nothing to undo.
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_LOGIN_ASSOCIATION);
    if (!r) r = consumeToken(b, ASE_RECOVERY);
    if (!r) r = consumeToken(b, ASE_AUTOMATIC_STARTUP);
    return r;
  }

  // ASE_DROP ASE_ENCRYPTION ASE_FOR (ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?) with_passwd_clause?
  private static boolean alter_key_instruction_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP, ENCRYPTION and FOR must all be present before the target is considered. Missing any
    // one of them fails this branch.
    r = consumeTokens(b, 0, ASE_DROP, ASE_ENCRYPTION, ASE_FOR);
    r = r && alter_key_instruction_3_1_2_3(b, l + 1);
    r = r && alter_key_instruction_3_1_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_2_3_0(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_2_3_1(b, l + 1);
    // This last alternative is wholly optional and always succeeds, so the choice never fails and
    // DROP ENCRYPTION FOR may be followed directly by the password clause. It must stay last:
    // moved earlier, it would match empty input and stop the USER and RECOVERY branches from being
    // tried.
    if (!r) r = alter_key_instruction_3_1_2_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USER sql_user_reference
  private static boolean alter_key_instruction_3_1_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RECOVERY (ASE_FOR ASE_RECOVERY)?
  private static boolean alter_key_instruction_3_1_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECOVERY);
    r = r && alter_key_instruction_3_1_2_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_FOR ASE_RECOVERY)?
  private static boolean alter_key_instruction_3_1_2_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_1_1")) return false;
    // An optional trailing FOR RECOVERY. If only FOR is present, it is left unconsumed for
    // whatever follows.
    parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    return true;
  }

  // (ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_2_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_2")) return false;
    // parseTokens keeps a lone FOR unconsumed, so the branch still succeeds as empty rather than
    // leaving a stray token behind.
    parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    return true;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_1_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_4")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }


    // RECOVER ENCRYPTION with_passwd_clause
    private static boolean alter_key_instruction_4(PsiBuilder b, int l) {
        // Every rule opens with this depth check on l. When it refuses, the rule returns false
        // before consuming any token.
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_key_instruction_4")) {
            return false;
        }
        // The section marker lets a failed sequence be rolled back, so the caller's next
        // alternative starts from the same token.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Both keywords must follow in order. With pin 0 nothing is committed, so a partial match
        // fails the whole sequence.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_RECOVER, AseTypes.ASE_ENCRYPTION});
        r = r && with_passwd_clause(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY OWNER user_reference
    private static boolean alter_key_instruction_5(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_key_instruction_5")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unpinned. If the user reference is missing, both keywords are given back and the caller
        // may try another key instruction.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_OWNER});
        r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY login_option+
    //                   |
    //                   ADD AUTO ACTIVATED ROLES role_ref_list
    //                   |
    //                   DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+)
    //                   |
    //                   WITH PASSWORD password MODIFY PASSWORD [IMMEDIATELY] password
    static boolean alter_login_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Alternatives are tried in order and the first success wins. None is pinned, so a failed
        // one rolls back completely before the next starts.
        r = alter_login_instruction_0(b, l + 1);
        if (!r) {
            r = alter_login_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_login_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_login_instruction_3(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY login_option+
    private static boolean alter_login_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MODIFY);
        r = r && alter_login_instruction_0_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // login_option+
    private static boolean alter_login_instruction_0_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_0_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_option(b, l + 1);
        while (r) {
            // Loop for "+": the first option is mandatory, further ones are optional. c records
            // the position so the guard can stop the loop when an iteration succeeds without
            // consuming input, which would otherwise repeat forever.
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_instruction_0_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD AUTO ACTIVATED ROLES role_ref_list
    private static boolean alter_login_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        r = r && role_ref_list(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+)
    private static boolean alter_login_instruction_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DROP);
        r = r && alter_login_instruction_2_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+
    private static boolean alter_login_instruction_2_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The role form is tried first. Because it is unpinned, DROP AUTO without ACTIVATED ROLES
        // rolls back to just after DROP, and login_option+ is tried from there.
        r = alter_login_instruction_2_1_0(b, l + 1);
        if (!r) {
            r = alter_login_instruction_2_1_1(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list)
    private static boolean alter_login_instruction_2_1_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        r = r && alter_login_instruction_2_1_0_3(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALL | role_ref_list
    private static boolean alter_login_instruction_2_1_0_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_0_3")) {
            return false;
        }
        boolean r;
        // ALL is checked before the list. No marker is needed, because each branch either consumes
        // a whole unit or fails on its own.
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
        if (!r) {
            r = role_ref_list(b, l + 1);
        }
        return r;
    }

    // login_option+
    private static boolean alter_login_instruction_2_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_option(b, l + 1);
        while (r) {
            // Same "+" loop: it ends on the first option that fails or consumes nothing.
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_instruction_2_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // WITH PASSWORD password MODIFY PASSWORD [IMMEDIATELY] password
    private static boolean alter_login_instruction_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_3")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_WITH, AseTypes.ASE_PASSWORD});
        // The sequence takes two password values, one after WITH PASSWORD and one after MODIFY
        // PASSWORD [IMMEDIATELY]. Every step must match, or the whole alternative rolls back.
        r = r && password(b, l + 1);
        r = r && AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_PASSWORD});
        r = r && alter_login_instruction_3_5(b, l + 1);
        r = r && password(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [IMMEDIATELY]
    private static boolean alter_login_instruction_3_5(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_3_5")) {
            return false;
        }
        // The result is ignored on purpose. A missing IMMEDIATELY is not an error, so this always
        // returns true and never breaks the sequence.
        AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IMMEDIATELY);
        return true;
    }

    // AS [NOT] DEFAULT
    //                   |
    //                   MODIFY login_profile_option+
    //                   |
    //                   ADD AUTO ACTIVATED ROLES role_ref_list
    //                   |
    //                   DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+)
    static boolean alter_login_profile_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unlike alter_login_instruction, every alternative here is pinned on its leading keyword.
        // Once AS, MODIFY, ADD or DROP is consumed, later alternatives are never tried, even if
        // the rest fails.
        r = alter_login_profile_instruction_0(b, l + 1);
        if (!r) {
            r = alter_login_profile_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_login_profile_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_login_profile_instruction_3(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS [NOT] DEFAULT
    private static boolean alter_login_profile_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_0")) {
            return false;
        }
        // Pinned at its first token. After AS, a missing DEFAULT is reported as an error instead
        // of failing the alternative.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
        p = r;
        // [NOT] always succeeds, so this can never report an error; it only keeps r as it was.
        r = r && AseGeneratedParserUtil.report_error_(b, alter_login_profile_instruction_0_1(b, l + 1));
        // DEFAULT is still tried whenever AS matched, whatever r is.
        r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DEFAULT) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // True for AS DEFAULT and AS NOT DEFAULT, and also for AS followed by anything else, the
        // last case carrying an error.
        return r || p;
    }

    // [NOT]
    private static boolean alter_login_profile_instruction_0_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_0_1")) {
            return false;
        }
        AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOT);
        return true;
    }

    // MODIFY login_profile_option+
    private static boolean alter_login_profile_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_1")) {
            return false;
        }
        // Pinned on MODIFY. MODIFY followed by no valid option still counts as this alternative,
        // with an error.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MODIFY);
        p = r;
        r = r && alter_login_profile_instruction_1_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // login_profile_option+
    private static boolean alter_login_profile_instruction_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_profile_option(b, l + 1);
        while (r) {
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_profile_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_profile_instruction_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD AUTO ACTIVATED ROLES role_ref_list
    private static boolean alter_login_profile_instruction_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        // Pin value 1 commits after ADD alone. ADD without AUTO ACTIVATED ROLES becomes an error
        // here, not a fallback to another alternative.
        r = AseGeneratedParserUtil.consumeTokens(b, 1,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        p = r;
        r = r && role_ref_list(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+)
    private static boolean alter_login_profile_instruction_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DROP);
        p = r;
        r = r && alter_login_profile_instruction_3_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+
    private static boolean alter_login_profile_instruction_3_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_login_profile_instruction_3_1_0(b, l + 1);
        if (!r) {
            r = alter_login_profile_instruction_3_1_1(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list)
    private static boolean alter_login_profile_instruction_3_1_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        // Pinned after AUTO, so DROP AUTO commits to the role form. login_profile_option+ is tried
        // only when the token after DROP is not AUTO. alter_login_instruction_2_1_0 differs: it is
        // unpinned and backtracks.
        r = AseGeneratedParserUtil.consumeTokens(b, 1,
                new IElementType[]{AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        p = r;
        r = r && alter_login_profile_instruction_3_1_0_3(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALL | role_ref_list
    private static boolean alter_login_profile_instruction_3_1_0_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_0_3")) {
            return false;
        }
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
        if (!r) {
            r = role_ref_list(b, l + 1);
        }
        return r;
    }

    // login_profile_option+
    private static boolean alter_login_profile_instruction_3_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_profile_option(b, l + 1);
        while (r) {
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_profile_option(b, l + 1) || !AseGeneratedParserUtil.empty_element_parsed_guard_(b,
                    "alter_login_profile_instruction_3_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER LOGIN PROFILE login_profile_reference alter_login_profile_instruction
    public static boolean alter_login_profile_statement(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_statement")) {
            return false;
        }
        // Cheap check before any marker is made: a first token other than ALTER fails at once.
        if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_ALTER)) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_ALTER_LOGIN_PROFILE_STATEMENT,
                null);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALTER);
        r = r && alter_login_profile_statement_1(b, l + 1);
        // Here the pin is set only after ALTER and both LOGIN PROFILE tokens. With just ALTER
        // LOGIN the rule fails and leaves the input to other rules.
        p = r;
        r = r && AseGeneratedParserUtil.report_error_(b,
                AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE));
        // As in the login statement, the instruction is parsed whenever the pin held, even if the
        // profile reference failed.
        r = p && alter_login_profile_instruction(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LOGIN PROFILE
    private static boolean alter_login_profile_statement_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_statement_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{AseTypes.ASE_LOGIN, AseTypes.ASE_PROFILE});
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER LOGIN login_reference alter_login_instruction
    public static boolean alter_login_statement(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_statement")) {
            return false;
        }
        if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_ALTER)) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_ALTER_LOGIN_STATEMENT, null);
        boolean r;
        boolean p;
        // Pinned after the second token. Once ALTER LOGIN is consumed, this rule reports success
        // even if the rest is wrong, so callers stop trying other statements. Input beginning
        // ALTER LOGIN PROFILE also gets past this pin.
        r = AseGeneratedParserUtil.consumeTokens(b, 2,
                new IElementType[]{AseTypes.ASE_ALTER, AseTypes.ASE_LOGIN});
        p = r;
        // A missing login name is reported as an error and only turns r false. The instruction
        // below is still parsed because it is gated on p, not r.
        r = r && AseGeneratedParserUtil.report_error_(b,
                AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE));
        // The instruction runs whenever the pin held, even after a failed reference, so a bad name
        // does not hide errors later in the statement. r comes last so it cannot short-circuit the
        // call.
        r = p && alter_login_instruction(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // True whenever the pin held, so a partly wrong statement still ends as this statement
        // with errors rather than failing and letting another rule try the same tokens.
        return r || p;
    }

    // One of six alternatives, the first being ADD ENCRYPTION ... and the second MODIFY ENCRYPTION ...
    static boolean alter_master_key_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_master_key_instruction_0(b, l + 1);
        if (!r) {
            r = alter_master_key_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_3(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_4(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_5(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD ENCRYPTION (with_passwd_clause FOR USER user_reference [FOR RECOVERY] | FOR AUTOMATIC_STARTUP)
    private static boolean alter_master_key_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unpinned: ADD ENCRYPTION followed by neither form fails as a whole, so later master-key
        // alternatives still get a chance.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_ENCRYPTION});
        r = r && alter_master_key_instruction_0_2(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // with_passwd_clause FOR USER user_reference [FOR RECOVERY]
    // | FOR AUTOMATIC_STARTUP
    private static boolean alter_master_key_instruction_0_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The password form is tried first and is unpinned. If it fails anywhere, including at FOR
        // USER, it rolls back, and FOR AUTOMATIC_STARTUP is tried from the token after ENCRYPTION.
        r = alter_master_key_instruction_0_2_0(b, l + 1);
        if (!r) {
            r = AseGeneratedParserUtil.parseTokens(b, 0,
                    new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_AUTOMATIC_STARTUP});
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // with_passwd_clause FOR USER user_reference [FOR RECOVERY]
    private static boolean alter_master_key_instruction_0_2_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = with_passwd_clause(b, l + 1);
        r = r && AseGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_USER});
        r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        r = r && alter_master_key_instruction_0_2_0_4(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [FOR RECOVERY]
    private static boolean alter_master_key_instruction_0_2_0_4(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2_0_4")) {
            return false;
        }
        // Optional pair. The result is ignored, so its absence never fails the password form.
        AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_RECOVERY});
        return true;
    }

    // MODIFY ENCRYPTION followed by alter_master_key_instruction_1_2
    private static boolean alter_master_key_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Like the ADD form, this is unpinned, so a failure after MODIFY ENCRYPTION falls through
        // to the remaining alternatives.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_ENCRYPTION});
        r = r && alter_master_key_instruction_1_2(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

  /**
   * These lambdas let comma_list and with_options_clause call a rule back; each adds one to the
   * depth so the recursion guard still counts the nested call.
   */
  static final Parser column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
  static final Parser partition_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser table_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (with_passwd_clause ('for' 'recovery')?)
  //   | ('for' 'automatic startup')
  private static boolean alter_master_key_instruction_1_2(PsiBuilder b, int l) {
    // Ordered choice: the password form is tried first, and 'for' 'automatic startup' is only
    // reached if it fails.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_master_key_instruction_1_2_0(b, l + 1);
    // With pin 0 the token run is all-or-nothing, so a lone 'for' is not left consumed when the
    // pair does not match.
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause ('for' 'recovery')?
  private static boolean alter_master_key_instruction_1_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = with_passwd_clause(b, l + 1);
    r = r && alter_master_key_instruction_1_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('for' 'recovery')?
  private static boolean alter_master_key_instruction_1_2_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2_0_1")) return false;
    // The result is ignored on purpose: a missing 'for' 'recovery' leaves the builder where it was
    // and the rule still succeeds.
    AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'encryption' alter_master_key_instruction_2_2
  private static boolean alter_master_key_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_DROP, ASE_ENCRYPTION);
    r = r && alter_master_key_instruction_2_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('for' 'user' User)
  //   | ('for' 'recovery') | ('for' 'automatic startup')
  private static boolean alter_master_key_instruction_2_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2_2")) return false;
    boolean r;
    // All three alternatives start with 'for', so a failed one must roll back to this marker
    // before the next is tried; the 'user' form goes first.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_master_key_instruction_2_2_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'for' 'user' User
  private static boolean alter_master_key_instruction_2_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2_2_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_FOR, ASE_USER);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'regenerate' 'key' with_passwd_clause?
  private static boolean alter_master_key_instruction_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_3")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Both words must match; a lone 'regenerate' fails the rule with nothing consumed.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_REGENERATE, ASE_KEY);
    r = r && alter_master_key_instruction_3_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_master_key_instruction_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_3_2")) return false;
    // The password clause is optional, so 'regenerate' 'key' alone is accepted.
    with_passwd_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'recovery' 'encryption' with_passwd_clause
  private static boolean alter_master_key_instruction_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_4")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_RECOVERY, ASE_ENCRYPTION);
    r = r && with_passwd_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'modify' 'owner' User
  private static boolean alter_master_key_instruction_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_5")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_MODIFY, ASE_OWNER);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'alter' alter_target_clause 'modify' modify_owner_clause
  public static boolean alter_modify_owner_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_modify_owner_statement")) return false;
    // Cheap first-token check so alter_statement can rule out this alternative without opening a
    // section.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_MODIFY_OWNER_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ALTER);
    r = r && alter_target_clause(b, l + 1);
    // Pinned once alter_target_clause matches: from here the rule claims the input and returns
    // true even if the rest is broken, so alter_statement stops trying later alternatives.
    p = r; // pin = 2
    // A missing 'modify' is reported as an error but does not stop parsing of the owner clause.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_MODIFY));
    // modify_owner_clause sits before "&& r" so it is still attempted after an error on 'modify',
    // which keeps the tree for the rest of the statement.
    r = p && modify_owner_clause(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned but incomplete statement count as matched; the errors stay inside
    // its node.
    return r || p;
  }

  /* ********************************************************** */
  // alter_role_instruction_0
  //   | alter_role_instruction_1
  //   | alter_role_instruction_2
  //   | lock_unlock
  static boolean alter_role_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction")) return false;
    boolean r;
    // Ordered choice: 'add', 'drop', 'set', then a bare lock/unlock. The first branch that
    // succeeds wins, and a failed branch is rolled back to this marker.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_role_instruction_0(b, l + 1);
    if (!r) r = alter_role_instruction_1(b, l + 1);
    if (!r) r = alter_role_instruction_2(b, l + 1);
    if (!r) r = lock_unlock(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'add' alter_role_instruction_0_1
  private static boolean alter_role_instruction_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ADD);
    r = r && alter_role_instruction_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // exclusive_membership | alter_role_instruction_0_1_1
  private static boolean alter_role_instruction_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // exclusive_membership is tried before the password form; if it fails, its tokens are rolled
    // back.
    r = exclusive_membership(b, l + 1);
    if (!r) r = alter_role_instruction_0_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // passwd_clause (lock_unlock)?
  private static boolean alter_role_instruction_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = passwd_clause(b, l + 1);
    r = r && alter_role_instruction_0_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lock_unlock?
  private static boolean alter_role_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1_1_1")) return false;
    // Optional trailing lock/unlock, so the result is ignored.
    lock_unlock(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' alter_role_instruction_1_1
  private static boolean alter_role_instruction_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && alter_role_instruction_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // exclusive_membership | alter_role_instruction_1_1_1
  private static boolean alter_role_instruction_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = exclusive_membership(b, l + 1);
    if (!r) r = alter_role_instruction_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'passwd' alter_role_instruction_1_1_1_1
  private static boolean alter_role_instruction_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PASSWD);
    r = r && alter_role_instruction_1_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lock_unlock?
  private static boolean alter_role_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1_1_1")) return false;
    lock_unlock(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'set' alter_role_instruction_2_1 Number
  private static boolean alter_role_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_SET);
    r = r && alter_role_instruction_2_1(b, l + 1);
    // The value after the option name must be a number; without it the whole 'set' branch fails
    // and is rolled back.
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('passwd' 'expiration')
  //     | ('min' 'passwd' 'length')
  //     | ('max' 'failed_logins')
  private static boolean alter_role_instruction_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Each option is an all-or-nothing token run, so a partial match such as 'min' alone does not
    // consume input.
    r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_PASSWD, ASE_EXPIRATION);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_MIN, ASE_PASSWD, ASE_LENGTH);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_MAX, ASE_FAILED_LOGINS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'alter' 'role' role_reference alter_role_instruction
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_ROLE_STATEMENT, null);
    // Pin index 2: the rule commits only after both 'alter' and 'role' match. 'alter' alone fails
    // cleanly, so alter_statement can still try alter_table_statement and the rest.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, ASE_ALTER, ASE_ROLE);
    p = r; // pin = 2
    // A bad or missing role name is reported, and the instruction is still parsed after it.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && alter_role_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alter_database_statement
  //   | alter_encryption_key_statement
  //   | alter_login_profile_statement
  //   | alter_login_statement
  //   | alter_modify_owner_statement
  //   | alter_role_statement
  //   | alter_table_statement
  //   | alter_thread_pool_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r;
    // _COLLAPSE_ keeps the tree from holding a wrapper node that only repeats the one statement
    // node inside it.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_ALTER_STATEMENT, null);
    // The first alternative that returns true wins, and a pinned alternative returns true even
    // when incomplete. Moving an alternative earlier can therefore hide later ones that share its
    // leading tokens.
    r = alter_database_statement(b, l + 1);
    if (!r) r = alter_encryption_key_statement(b, l + 1);
    if (!r) r = alter_login_profile_statement(b, l + 1);
    if (!r) r = alter_login_statement(b, l + 1);
    if (!r) r = alter_modify_owner_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_thread_pool_statement(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // alter_table_instruction_0
  //   | alter_table_instruction_1
  //   | alter_table_instruction_2
  //   | alter_table_instruction_3
  //   | alter_table_instruction_4
  //   | alter_table_instruction_5
  //   | with_options_clause
  //   | alter_table_partition_instruction
  //   | 'unpartition'
  //   | partitioning_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The frame name is what error messages show when no instruction matches here.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_INSTRUCTION, "<alter table instruction>");
    // Order is precedence. Branches that start with a keyword come first; 'unpartition' is matched
    // as a single token before partitioning_clause is tried.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = AseGeneratedParser.with_options_clause(b, l + 1, table_option_parser_);
    if (!r) r = alter_table_partition_instruction(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_UNPARTITION);
    if (!r) r = partitioning_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'add' alter_table_instruction_0_1
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ADD);
    // Pinned on 'add': once it is consumed, this branch owns the input even if nothing valid
    // follows, and the other instruction kinds are never tried.
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | alter_table_instruction_0_1_1
  //   | comma_list(column_definition)
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Constraint first, then 'partition', then a list of column definitions. The first success
    // wins.
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    if (!r) r = AseGeneratedParser.comma_list(b, l + 1, column_definition_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'partition' list_or_range_partition_list
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PARTITION);
    // After 'add' 'partition' the partition list is required; a failure there is reported but not
    // rolled back.
    p = r; // pin = 1
    r = r && list_or_range_partition_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'drop' alter_table_instruction_1_1
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && alter_table_instruction_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_1_1_0
  //   | alter_table_instruction_1_1_1
  //   | alter_table_instruction_1_1_2
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    // The 'drop' forms are tried in order: constraint, partition, then the remaining form.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONSTRAINT);
    // Pinned on 'constraint', so a missing constraint name is an error here rather than a cue to
    // try the partition form.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'partition' comma_list(partition_reference)
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PARTITION);
    // Pinned on 'partition': a bad reference list is reported here rather than falling through to
    // the remaining 'drop' form.
    p = r; // pin = 1
    r = r && AseGeneratedParser.comma_list(b, l + 1, partition_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_thread_pool_option: alter_thread_pool_option_0 | thread_pool_option
  static final Parser alter_thread_pool_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_thread_pool_option(b, l + 1);
    }
  };
  static final Parser column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  private static boolean alter_table_instruction_1_1_2(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth limit is passed, which ends runaway nesting as
    // a plain failed match.
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = alter_table_instruction_1_1_2_0(b, l + 1);
    // Pins right after the lookahead, so a bad column list is reported as an error in place
    // instead of handing control back to the other alternatives.
    p = r;
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !top_level_drops
  private static boolean alter_table_instruction_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_2_0")) return false;
    // A _NOT_ section always rolls the builder back, so top_level_drops only peeks ahead and never
    // consumes tokens. It just blocks the column list when a top-level drop follows.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !top_level_drops(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_MODIFY alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_MODIFY);
    p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // modify_owner_clause | alter_table_instruction_2_1_1 | modify_column_tail
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = modify_owner_clause(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    if (!r) r = modify_column_tail(b, l + 1);
    // A plain section rolls back every token when no alternative matches, so the next alternative
    // starts from the same position.
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_PARTITION comma_list[partition_ref] ASE_SET ASE_COMPRESSION alter_table_instruction_2_1_1_4
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_PARTITION);
    p = r;
    // report_error_ keeps parsing after a failed partition list, so a single mistake does not hide
    // the SET COMPRESSION that follows.
    r = r && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, partition_ref_parser_));
    // Writing "p && X && r" instead of "r && X" makes sure X still runs after an earlier error.
    // Once ASE_PARTITION has pinned the rule, each later part is parsed and any failure is
    // reported.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_SET, ASE_COMPRESSION)) && r;
    r = p && alter_table_instruction_2_1_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_2_1_1_4_0?
  private static boolean alter_table_instruction_2_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4")) return false;
    // The result is ignored because the "= value" part is optional; this rule matches even when it
    // consumes nothing.
    alter_table_instruction_2_1_1_4_0(b, l + 1);
    return true;
  }

  // ASE_OP_EQ alter_table_instruction_2_1_1_4_0_1
  private static boolean alter_table_instruction_2_1_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_OP_EQ);
    p = r;
    r = r && alter_table_instruction_2_1_1_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_NONE | ASE_PAGE | ASE_ROW
  private static boolean alter_table_instruction_2_1_1_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // ASE_REPLACE column_short_ref alter_table_instruction_3_2
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_REPLACE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // This part is still parsed when the column reference failed, so the default clause gets its
    // own error rather than none.
    r = p && alter_table_instruction_3_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_constraint_definition | decrypt_default | ASE_DROP ASE_DECRYPT_DEFAULT
  private static boolean alter_table_instruction_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_constraint_definition(b, l + 1);
    if (!r) r = decrypt_default(b, l + 1);
    // The order matters here. Both default forms are tried before the two-token DROP
    // DECRYPT_DEFAULT, and the first alternative that matches wins.
    if (!r) r = parseTokens(b, 2, ASE_DROP, ASE_DECRYPT_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_LOCK alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_LOCK);
    p = r;
    r = r && alter_table_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_ALLPAGES | ASE_DATAROWS | ASE_DATAPAGES
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_ALLPAGES);
    if (!r) r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    return r;
  }

  // ASE_SET comma_list[table_option]
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_SET);
    p = r;
    r = r && AseGeneratedParser.comma_list(b, l + 1, table_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_PARTITION NUMBER
  static boolean alter_table_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_partition_instruction")) return false;
    // This cheap token check rejects the rule before any marker is created.
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PARTITION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALTER ASE_TABLE table_ref alter_table_statement_3
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    // Opens the marker that becomes the ASE_ALTER_TABLE_STATEMENT node. Once ALTER TABLE is
    // pinned, that node is kept even when the rest has errors.
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_ALTER, ASE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is parsed even if the table reference failed, so errors in it are still
    // reported.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction+
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first instruction is required, which gives the "+" its at-least-one meaning.
    r = alter_table_instruction(b, l + 1);
    while (r) {
      // Records the position before each extra instruction so the guard below can tell whether
      // that pass consumed anything.
      int c = current_position_(b);
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeds without advancing. Without this, a rule that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_VIEW SQL_TABLE_REFERENCE | ASE_PROCEDURE SQL_PACKAGE_REFERENCE | ASE_FUNCTION SQL_FUNCTION_REFERENCE | ASE_DEFAULT ASE_DEFAULT_REFERENCE | ASE_RULE ASE_RULE_REFERENCE | ASE_TYPE SQL_TYPE_REFERENCE | ASE_ALL SQL_REFERENCE
  static boolean alter_target_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The target keywords are distinct, so at most one of these alternatives can begin to match.
    r = alter_target_clause_0(b, l + 1);
    if (!r) r = alter_target_clause_1(b, l + 1);
    if (!r) r = alter_target_clause_2(b, l + 1);
    if (!r) r = alter_target_clause_3(b, l + 1);
    if (!r) r = alter_target_clause_4(b, l + 1);
    if (!r) r = alter_target_clause_5(b, l + 1);
    if (!r) r = alter_target_clause_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_VIEW SQL_TABLE_REFERENCE
  private static boolean alter_target_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_VIEW);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_PROCEDURE SQL_PACKAGE_REFERENCE
  private static boolean alter_target_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FUNCTION SQL_FUNCTION_REFERENCE
  private static boolean alter_target_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DEFAULT ASE_DEFAULT_REFERENCE
  private static boolean alter_target_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DEFAULT);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RULE ASE_RULE_REFERENCE
  private static boolean alter_target_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RULE);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TYPE SQL_TYPE_REFERENCE
  private static boolean alter_target_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALL SQL_REFERENCE
  private static boolean alter_target_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_thread_pool_option_0 | thread_pool_option
  static boolean alter_thread_pool_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_thread_pool_option_0(b, l + 1);
    if (!r) r = thread_pool_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_POOL ASE_NAME ASE_OP_EQ STRING
  private static boolean alter_thread_pool_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pins after POOL NAME, so a missing "=" is reported while the option is still claimed.
    r = consumeTokens(b, 2, ASE_POOL, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_ALTER ASE_THREAD ASE_POOL thread_pool_ref with_options_clause[alter_thread_pool_option]
  public static boolean alter_thread_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_THREAD_POOL_STATEMENT, null);
    // Once ALTER THREAD has matched, a missing POOL is reported as an error and the statement is
    // kept.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_THREAD, ASE_POOL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_THREAD_POOL_REFERENCE));
    // The options clause always runs after the pin, even when the pool reference failed.
    r = p && AseGeneratedParser.with_options_clause(b, l + 1, alter_thread_pool_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((AND | OR)? ACCESS)?
  static boolean and_or_access_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt")) return false;
    // The whole "[AND|OR] ACCESS" part is optional, so this rule always returns true.
    and_or_access_opt_0(b, l + 1);
    return true;
  }

  // (AND | OR)? ACCESS
  private static boolean and_or_access_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This step always succeeds, so r depends only on ACCESS. If ACCESS is missing, the section
    // rolls back any AND or OR it consumed.
    r = and_or_access_opt_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AND | OR)?
  private static boolean and_or_access_opt_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0_0")) return false;
    and_or_access_opt_0_0_0(b, l + 1);
    return true;
  }

  // AND | OR
  private static boolean and_or_access_opt_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_AND);
    if (!r) r = consumeToken(b, ASE_OR);
    return r;
  }

  /* ********************************************************** */
  // ASE_AS identifier
  static boolean as_predicate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_predicate_clause")) return false;
    if (!nextTokenIs(b, ASE_AS)) return false;
    boolean r;
    boolean p;
    // Pins on AS, so a missing identifier is reported while the clause still counts as matched.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AS);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These adapters let p_list and with_options_clause call rule methods, passing one level deeper
   * for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser key_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return key_option(b, l + 1);
    }
  };

  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, ASE_AUTHORIZATION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_AUTHORIZATION_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_AUTHORIZATION);
    // After AUTHORIZATION the clause is committed. A missing user reference is reported as an
    // error, but the method still returns true.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * No marker is opened, so exactly one keyword token is consumed and no node of its own is
   * created. The alternatives are distinct tokens, so their order does not matter.
   */
  static boolean builtin_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_ref")) return false;
    boolean r;
    r = consumeToken(b, ASE_SET_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_GET_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_LIST_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_AUTHMECH);
    if (!r) r = consumeToken(b, ASE_RM_APPCONTEXT);
    if (!r) r = consumeToken(b, ASE_NEXT_IDENTITY);
    return r;
  }

  static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, ASE_CHECK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CHECK, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // The closing paren is tried before r is checked, so a bad expression inside CHECK(...) still
    // lets ')' be consumed and parsing resume after it.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CHECK, ASE_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    // The quick token check also admits a bare CHECK, so constraint_name has to succeed without
    // consuming anything in that case.
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, 1, ASE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The list node is created only if p_list succeeds, and the leading '(' is required by the
    // check above.
    r = AseGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, ASE_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /**
   * Every alternative here is unpinned up to its own keyword, so a shared optional CONSTRAINT name
   * is rolled back and retried by the next branch. For example, CONSTRAINT x REFERENCES ... fails
   * check, unique and primary key before the foreign key branch matches.
   */
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    // A bare NULL and NOT NULL start with different tokens, so these two branches never compete.
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }

  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_DEFINITION, "<column definition>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    // Once the column name is parsed, the definition node is kept even if neither a type nor a
    // generated clause follows.
    p = r; // pin = 1
    r = r && column_definition_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_clause | (type_element column_option*)
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The generated clause is tried first and pins on AS or COMPUTE. Once either is consumed, the
    // type_element branch is never tried.
    r = column_generated_clause(b, l + 1);
    if (!r) r = column_definition_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element column_option*
  private static boolean column_definition_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element(b, l + 1);
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      // This stops the loop when column_option reports success without consuming input, which
      // would otherwise spin forever. Zero options is valid, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, ASE_IDENTITY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_IDENTITY);
    exit_section_(b, m, ASE_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, r);
    return r;
  }

  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, "<column generated clause>", ASE_AS, ASE_COMPUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_GENERATED_CLAUSE, "<column generated clause>");
    boolean r, p;
    r = column_generated_clause_0(b, l + 1);
    // After COMPUTE or AS the clause is committed, and a missing expression becomes an error
    // inside this node.
    p = r; // pin = 1
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // As in check_clause, the options are still parsed after a failed expression, so one bad
    // expression does not swallow the rest of the column.
    r = p && column_generated_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_COMPUTE | ASE_AS
  private static boolean column_generated_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_COMPUTE);
    if (!r) r = consumeToken(b, ASE_AS);
    return r;
  }

  // computed_column_option*
  private static boolean column_generated_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!computed_column_option(b, l + 1)) break;
      // This guards against an option that matches without advancing. An empty option list is
      // accepted.
      if (!empty_element_parsed_guard_(b, "column_generated_clause_2", c)) break;
    }
    return true;
  }

  /**
   * All three parts are optional, so this succeeds on any input and consumes nothing when none of
   * them is present.
   */
  static boolean column_key_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_key_definition_tail_0(b, l + 1);
    r = r && column_key_definition_tail_1(b, l + 1);
    r = r && column_key_definition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_CLUSTERED | ASE_NONCLUSTERED)?
  private static boolean column_key_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_0")) return false;
    // The result is ignored because the keyword is optional. The same holds for the ASC/DESC and
    // WITH options below.
    column_key_definition_tail_0_0(b, l + 1);
    return true;
  }

  // ASE_CLUSTERED | ASE_NONCLUSTERED
  private static boolean column_key_definition_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_CLUSTERED);
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    return r;
  }

  // (ASE_ASC | ASE_DESC)?
  private static boolean column_key_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_1")) return false;
    column_key_definition_tail_1_0(b, l + 1);
    return true;
  }

  // ASE_ASC | ASE_DESC
  private static boolean column_key_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    return r;
  }

  // (with_options_clause[key_option])?
  private static boolean column_key_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_definition_tail_2")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, key_option_parser_);
    return true;
  }

  public static boolean column_limited_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_LIMITED_OPTION, "<column limited option>");
    boolean r;
    r = column_limited_option_0(b, l + 1);
    // parseTokens with pin 0 is all-or-nothing. OFF without ROW fails and falls through to the
    // remaining alternatives.
    if (!r) r = parseTokens(b, 0, ASE_OFF, ASE_ROW);
    if (!r) r = column_limited_option_2(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_NOT, ASE_COMPRESSED);
    if (!r) r = column_limited_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // encrypt ([with key_name])?
  private static boolean column_limited_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ENCRYPT);
    r = r && column_limited_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ([with key_name])?
  private static boolean column_limited_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1")) return false;
    column_limited_option_0_1_0(b, l + 1);
    return true;
  }

  // with key_name
  private static boolean column_limited_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    // WITH must be followed by a key reference, or the whole optional part is rolled back and
    // ENCRYPT stands alone.
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // in row length_definition?
  private static boolean column_limited_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // IN ROW may be followed by an optional length, so IN ROW alone is accepted.
    r = consumeTokens(b, 0, ASE_IN, ASE_ROW);
    r = r && column_limited_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean column_limited_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // compressed = NUMBER
  private static boolean column_limited_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ASE_COMPRESSED, ASE_OP_EQ);
    // COMPRESSED must be followed by '=' and a number. A bare COMPRESSED does not match this
    // branch.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = consumeTokens(b, 2, ASE_NOT, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_NULL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = consumeToken(b, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    // A leading NOT goes to NOT NULL first. If COMPRESSED follows, that branch fails without a pin
    // and rolls back, and column_limited_option then matches NOT COMPRESSED.
    r = column_constraint(b, l + 1);
    if (!r) r = decrypt_default(b, l + 1);
    if (!r) r = column_limited_option(b, l + 1);
    return r;
  }

  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ASE_PRIMARY, ASE_KEY);
    // The section is pinned once PRIMARY KEY is consumed. After that the node is kept and any
    // failure in the tail is reported rather than backtracked.
    p = r; // pin = 2
    r = r && column_key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ASE_UNIQUE);
    // This is pinned after UNIQUE for the same reason as the primary key. The tail is entirely
    // optional, so it only fails on the recursion guard.
    p = r; // pin = 2
    r = r && column_key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * MATERIALIZED | NOT (COMPRESSED | MATERIALIZED)
   */
  static boolean computed_column_option(PsiBuilder b, int l) {
    // Gives up once nesting depth passes the guard's limit, so deeply nested input cannot overflow
    // the stack.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option")) return false;
    // Fails early without opening a section when the next token can start neither alternative.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", AseTypes.ASE_MATERIALIZED, AseTypes.ASE_NOT)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MATERIALIZED);
    // A bare NOT with neither COMPRESSED nor MATERIALIZED after it fails here, and the section
    // rolls back to before NOT.
    if (!r) r = computed_column_option_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean computed_column_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOT);
    r = r && computed_column_option_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean computed_column_option_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option_1_1")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPRESSED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MATERIALIZED);
    return r;
  }

  /**
   * [CONSTRAINT (not a constraint keyword) REF]
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The result is ignored because the whole clause is optional, so this rule always succeeds.
    constraint_name_0(b, l + 1);
    return true;
  }

  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CONSTRAINT);
    // CONSTRAINT is the pin: once it is consumed the rule reports success even if no name follows,
    // and the missing name becomes an error.
    p = r;
    r = r && constraint_name_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Without this check, in "CONSTRAINT PRIMARY KEY" the reference would swallow PRIMARY as the
    // name and leave no constraint body; this way PRIMARY stays for the constraint rule and only
    // the name is flagged as missing.
    r = constraint_name_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // succeeds when the next token is not CHECK, FOREIGN, PRIMARY, REFERENCES or UNIQUE
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    // Modifier 16 makes this a negative lookahead: whatever the inner rule consumes is rolled
    // back, so this rule never advances the builder.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !constraint_name_condition_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    // The fast variant records no expected-token errors, since this match only feeds the negation
    // and is discarded.
    r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CHECK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_FOREIGN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_PRIMARY);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_REFERENCES);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_UNIQUE);
    return r;
  }

  /**
   * CREATE ARCHIVE DATABASE REF [ON DEV_REF opt_size_clause (, DEV_REF opt_size_clause)*] WITH SCRATCH_DATABASE = REF
   */
  public static boolean create_archive_database_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_CATALOG_STATEMENT, null);
    // Pin 2 means CREATE ARCHIVE alone commits to this statement; a missing DATABASE is reported
    // as an error rather than letting other CREATE rules try.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ARCHIVE, AseTypes.ASE_DATABASE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Each later step is gated on the pin p, not on r, so after one part fails the rest are still
    // parsed and each gap gets its own error.
    r = p && AseGeneratedParserUtil.report_error_(b, create_archive_database_statement_4(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeTokens(b, -1, AseTypes.ASE_WITH, AseTypes.ASE_SCRATCH_DATABASE, AseTypes.ASE_OP_EQ)) && r;
    // The last element needs no report_error_ wrapper; exit_section_ reports it when the pinned
    // section ends unfinished.
    r = p && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_archive_database_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4")) return false;
    create_archive_database_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_archive_database_statement_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ON);
    p = r;
    // ON is pinned, so "ON" with no device list is an error, not a silent rollback of the optional
    // clause.
    r = r && AseGeneratedParser.comma_list(b, l + 1, create_archive_database_statement_4_0_1_0_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Lets comma_list call back into the device rule for each list item.
   */
  static final GeneratedParserUtilBase.Parser create_archive_database_statement_4_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_archive_database_statement_4_0_1_0(b, l + 1);
    }
  };

  /**
   * DEV_REF opt_size_clause
   */
  private static boolean create_archive_database_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The device reference is the pin; a device with a bad size clause still counts as a list
    // item.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    p = r;
    r = r && opt_size_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * CREATE database_flag* DATABASE REF database_option*
   */
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_CATALOG_STATEMENT, null);
    // The whole CREATE ... DATABASE prefix is the pin, so the catalog name and options are only
    // tried after DATABASE is found.
    r = create_database_statement_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && create_database_statement_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_statement_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both tokens are required and nothing is consumed if either is missing; the
    // no-flag form is tried first.
    r = AseGeneratedParserUtil.parseTokens(b, 0, AseTypes.ASE_CREATE, AseTypes.ASE_DATABASE);
    if (!r) r = create_database_statement_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CREATE);
    r = r && create_database_statement_0_1_1(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DATABASE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Requires at least one flag; together with the branch above this gives database_flag* between
    // CREATE and DATABASE.
    r = database_flag(b, l + 1);
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!database_flag(b, l + 1)) break;
      // Stops when an iteration consumed nothing, so a rule that matches empty input cannot loop
      // forever.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_database_statement_0_1_1", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_2")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_database_statement_2", c)) break;
    }
    return true;
  }

  /**
   * CREATE DEFAULT [or_replace] REF AS EXPR
   */
  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_default_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_DEFAULT_STATEMENT, null);
    // With only two tokens, pin 2 is never reached inside the list, so both CREATE and DEFAULT
    // must match before the section's pin applies.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_DEFAULT);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, create_default_statement_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS)) && r;
    r = p && AseExpressionParsing.value_expression(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_default_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_default_statement_2")) return false;
    // or_replace is optional; its result is deliberately ignored.
    or_replace(b, l + 1);
    return true;
  }

  /**
   * CREATE ENCRYPTION KEY...
   */
  public static boolean create_encryption_key_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_ENCRYPTION_KEY_STATEMENT, null);
    // CREATE ENCRYPTION is enough to commit; a missing KEY is reported as an error.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ENCRYPTION, AseTypes.ASE_KEY);
    p = r;
    r = r && create_encryption_key_statement_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Order matters: the MASTER and system-key forms check their leading token before the generic
    // named-key form, which could otherwise take those names as a plain reference.
    r = create_encryption_key_statement_3_0(b, l + 1);
    if (!r) r = create_encryption_key_statement_3_1(b, l + 1);
    if (!r) r = create_encryption_key_statement_3_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * [DUAL] MASTER REF [FOR AES] with_passwd_clause
   */
  private static boolean create_encryption_key_statement_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = create_encryption_key_statement_3_0_0(b, l + 1);
    r = r && create_encryption_key_statement_3_0_1(b, l + 1);
    // The pin is set only after DUAL and the MASTER check, so a plain key name falls through to
    // the later alternatives.
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, create_encryption_key_statement_3_0_3(b, l + 1)) && r;
    r = p && with_passwd_clause(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DUAL);
    return true;
  }

  // MASTER
  private static boolean create_encryption_key_statement_3_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_1")) return false;
    boolean r;
    // Modifier 8 is a positive lookahead: MASTER is required but not consumed, and the reference
    // parsed next starts at that same token.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MASTER_TOKEN);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [FOR AES]
  private static boolean create_encryption_key_statement_3_0_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_3")) return false;
    // Pin 1: FOR commits the clause, so FOR without AES is an error instead of an unmatched
    // optional.
    AseGeneratedParserUtil.parseTokens(b, 1, AseTypes.ASE_FOR, AseTypes.ASE_AES);
    return true;
  }

  /**
   * (SYB_EXTPASSWDKEY | SYB_SYSCOMMKEY) REF [with_static_master_key]
   */
  private static boolean create_encryption_key_statement_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = create_encryption_key_statement_3_1_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE));
    r = p && create_encryption_key_statement_3_1_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYB_EXTPASSWDKEY | SYB_SYSCOMMKEY
  private static boolean create_encryption_key_statement_3_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_0")) return false;
    boolean r;
    // Same positive lookahead as the MASTER branch: the key token stays in place and becomes the
    // reference that follows.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = create_encryption_key_statement_3_1_0_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean create_encryption_key_statement_3_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_0_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYB_EXTPASSWDKEY_TOKEN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYB_SYSCOMMKEY_TOKEN);
    return r;
  }

  // [with_static_master_key]
  private static boolean create_encryption_key_statement_3_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_2")) return false;
    with_static_master_key(b, l + 1);
    return true;
  }

  /**
   * REF encryption_key_option*
   */
  private static boolean create_encryption_key_statement_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The key reference is the pin; any number of options, including none, may follow.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    p = r;
    r = r && create_encryption_key_statement_3_2_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_2_1")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      // An empty option list is valid; the progress guard ends the loop when an option consumes no
      // tokens.
      if (!encryption_key_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_encryption_key_statement_3_2_1", c)) break;
    }
    return true;
  }

  /**
   * CREATE EXISTING TABLE...
   */
  public static boolean create_existing_table_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_existing_table_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_TABLE_STATEMENT, null);
    // CREATE EXISTING commits to this statement; a missing TABLE is reported rather than tried as
    // another CREATE form.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_EXISTING, AseTypes.ASE_TABLE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The column list is still attempted after a bad table name, because each step is gated on the
    // pin only.
    r = p && AseGeneratedParserUtil.report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, create_existing_table_statement_5(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, create_existing_table_statement_6(b, l + 1)) && r;
    r = p && create_existing_table_statement_7(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_existing_table_statement_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_existing_table_statement_5")) return false;
    // The clause is optional, so its result is dropped and this wrapper always succeeds.
    create_existing_table_statement_5_0(b, l + 1);
    return true;
  }

  /**
   * Adapts index_option to the Parser callback so with_options_clause can parse the options one at
   * a time without knowing what they are.
   */
  static final GeneratedParserUtilBase.Parser index_option_parser_ = new GeneratedParserUtilBase.Parser()
    {
      public boolean parse(PsiBuilder b, int l)
      {
        // Adds one to the nesting depth so recursion_guard_ counts this step like a direct call.
        return index_option(b, l+1);
      }
    }
  ;

  /* ********************************************************** */
  // ON identifier
  private static boolean create_existing_table_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_5_0")) return false;
    boolean r, p;
    // The section is pinned on ON. Once ON is consumed, a missing identifier is reported as an
    // error instead of failing the whole rule.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ON was seen (p), so the caller keeps the partial clause and does not
    // backtrack.
    return r || p;
  }

  /* ********************************************************** */
  // (EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  //  | AT pathname)?
  private static boolean create_existing_table_statement_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6")) return false;
    // The result is ignored because the whole group is optional. Absence is not a failure.
    create_existing_table_statement_6_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  //  | AT pathname
  private static boolean create_existing_table_statement_6_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_existing_table_statement_6_0_0(b, l + 1);
    // The EXTERNAL form is tried first. It pins on EXTERNAL, so after that token it always reports
    // success, and the bare AT form is only reached when EXTERNAL is absent.
    if (!r) r = create_existing_table_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  private static boolean create_existing_table_statement_6_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXTERNAL);
    p = r;
    // The kind keyword is wrapped in report_error_. A missing kind is flagged, but parsing still
    // goes on to AT and the pathname.
    r = r && report_error_(b, create_existing_table_statement_6_0_0_1(b, l + 1));
    // Every step after the pin is written as p && step && r. The step runs even when an earlier
    // one failed, so later parts still get parsed and checked. The && r at the end keeps the
    // overall result false.
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    // The last step has no report_error_, and the section exit handles reporting for it.
    r = p && pathname(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL
  private static boolean create_existing_table_statement_6_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_FILE);
    if (!r) r = consumeToken(b, ASE_NON_TRANSACTIONAL);
    if (!r) r = consumeToken(b, ASE_TRANSACTIONAL);
    return r;
  }

  /* ********************************************************** */
  // AT pathname
  private static boolean create_existing_table_statement_6_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    p = r;
    r = r && pathname(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_delimiter_clause?
  private static boolean create_existing_table_statement_7(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_7")) return false;
    AseDmlParsing.column_delimiter_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX index_reference
  //                 on_table_column_list_clause
  //                (with_options_clause[index_option])?
  //                on_segment_clause?
  //                index_partition_clause?
  public static boolean create_index_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // This cheap look-ahead skips the marker setup when the statement cannot start here. Several
    // CREATE rules share this check and are told apart by their second token.
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    // The node is typed as ASE_CREATE_INDEX_STATEMENT even when recovery leaves it partly parsed.
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_INDEX_STATEMENT, null);
    r = create_index_statement_0(b, l + 1);
    p = r;
    // The pin is the whole CREATE … INDEX prefix. A missing index name or column list after it
    // becomes an error inside the index statement.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && create_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE INDEX | CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX
  private static boolean create_index_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is a fast path for plain CREATE INDEX. The longer alternative would also accept that
    // text, because UNIQUE and the clustering keyword are optional there.
    r = parseTokens(b, 2, ASE_CREATE, ASE_INDEX);
    // A failed first alternative is rolled back by exit_section_, so this alternative starts again
    // at CREATE.
    if (!r) r = create_index_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX
  private static boolean create_index_statement_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CREATE);
    r = r && create_index_statement_0_1_1(b, l + 1);
    r = r && create_index_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, ASE_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNIQUE?
  private static boolean create_index_statement_0_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_1")) return false;
    consumeToken(b, ASE_UNIQUE);
    return true;
  }

  /* ********************************************************** */
  // ( CLUSTERED | NONCLUSTERED )?
  private static boolean create_index_statement_0_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_2")) return false;
    create_index_statement_0_1_2_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( CLUSTERED | NONCLUSTERED )
  private static boolean create_index_statement_0_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_CLUSTERED);
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    return r;
  }

  /* ********************************************************** */
  //  with_options_clause[index_option]
  private static boolean create_index_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The return value is dropped because the WITH options are optional. index_option_parser_
    // supplies the parser for each option in the list.
    AseGeneratedParser.with_options_clause(b, l + 1, index_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // on_segment_clause?
  private static boolean create_index_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // index_partition_clause?
  private static boolean create_index_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    index_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE LOGIN PROFILE login_profile_reference
  //                (AS DEFAULT)?
  //                (WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?)?
  public static boolean create_login_profile_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_LOGIN_PROFILE_STATEMENT, null);
    // Pinned after three tokens: only a full CREATE LOGIN PROFILE commits to this statement. A
    // plain CREATE LOGIN falls through to create_login_statement.
    r = consumeTokens(b, 3, ASE_CREATE, ASE_LOGIN, ASE_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE));
    r = p && report_error_(b, create_login_profile_statement_4(b, l + 1)) && r;
    r = p && create_login_profile_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (AS DEFAULT)?
  private static boolean create_login_profile_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_4")) return false;
    // Pin 1 means a lone AS without DEFAULT is reported rather than silently skipped. The result
    // is ignored because the clause is optional.
    parseTokens(b, 1, ASE_AS, ASE_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // (WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?)?
  private static boolean create_login_profile_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5")) return false;
    create_login_profile_statement_5_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?
  private static boolean create_login_profile_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r;
    // WITH may stand alone, because its body is optional and that helper always returns true.
    r = r && create_login_profile_statement_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ATTRIBUTES FROM login_reference | login_profile_option+)?
  private static boolean create_login_profile_statement_5_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1")) return false;
    create_login_profile_statement_5_0_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ATTRIBUTES FROM login_reference | login_profile_option+
  private static boolean create_login_profile_statement_5_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_login_profile_statement_5_0_1_0_0(b, l + 1);
    if (!r) r = create_login_profile_statement_5_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ATTRIBUTES FROM login_reference
  private static boolean create_login_profile_statement_5_0_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ATTRIBUTES. If FROM or the login reference is missing after it, an error is
    // reported and the login_profile_option+ alternative is not tried.
    r = consumeTokens(b, 1, ASE_ATTRIBUTES, ASE_FROM);
    p = r;
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // login_profile_option+
  private static boolean create_login_profile_statement_5_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // At least one option is required. The first call decides the result, and the loop then takes
    // as many more as follow.
    r = login_profile_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // empty_element_parsed_guard_ breaks the loop if an option matched without moving forward,
      // which would otherwise spin forever on the same token.
      if (!login_profile_option(b, l + 1) || !empty_element_parsed_guard_(b, "create_login_profile_statement_5_0_1_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE LOGIN login_reference
  // WITH (ENCRYPTED)? PASSWORD password
  // (login_option)*
  public static boolean create_login_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_LOGIN_STATEMENT, null);
    // Pinned after CREATE LOGIN. Since the profile variant is tried by its own rule, a LOGIN
    // PROFILE input reaching here would fail on the reference or on WITH.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_LOGIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_WITH)) && r;
    // ENCRYPTED is optional, so this step always succeeds and only the WITH and PASSWORD checks
    // around it can fail.
    r = p && report_error_(b, create_login_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_PASSWORD)) && r;
    r = p && report_error_(b, password(b, l + 1)) && r;
    r = p && create_login_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ENCRYPTED)?
  private static boolean create_login_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement_4")) return false;
    consumeToken(b, ASE_ENCRYPTED);
    return true;
  }

  /* ********************************************************** */
  // (login_option)*
  private static boolean create_login_statement_7(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement_7")) return false;
    // Zero or more login_option entries, so the loop always returns true. The position check stops
    // it when an option consumes no tokens.
    while (true) {
      int c = current_position_(b);
      if (!login_option(b, l + 1) || !empty_element_parsed_guard_(b, "create_login_statement_7", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE PLAN STRING
  //                    STRING
  //                    (INTO identifier)?
  //                    (AND SET variable_reference)?
  public static boolean create_plan_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    // No dedicated node type is used here. The statement is marked with the generic ASE_STATEMENT
    // type.
    Marker m = enter_section_(b, l, _NONE_, ASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_CREATE, ASE_PLAN);
    p = r;
    // Two string literals must follow in order. Each is reported separately, so a missing second
    // one is flagged on its own.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_plan_statement_4(b, l + 1)) && r;
    r = p && create_plan_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (INTO identifier)?
  private static boolean create_plan_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_4")) return false;
    create_plan_statement_4_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO identifier
  private static boolean create_plan_statement_4_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_INTO);
    p = r;
    // A bare identifier token is consumed here, not a reference element. The name after INTO is
    // therefore not resolved as a reference.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (AND SET variable_reference)?
  private static boolean create_plan_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_5")) return false;
    create_plan_statement_5_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AND SET variable_reference
  private static boolean create_plan_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on AND. After it, a missing SET or variable reference is reported inside this clause.
    r = consumeTokens(b, 1, ASE_AND, ASE_SET);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE PROXY_TABLE table_reference
  //                (EXTERNAL create_proxy_table_statement_3_0_1_0?)?
  //                AT pathname
  //                create_proxy_table_statement_6
  public static boolean create_proxy_table_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_PROXY_TABLE_STATEMENT, null);
    // Pinned after CREATE PROXY_TABLE. Everything that follows is parsed with recovery, and
    // missing parts become errors in this node.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_PROXY_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, create_proxy_table_statement_3(b, l + 1)) && r;
    // AT is required after the optional EXTERNAL group, unlike the existing-table form, where AT
    // itself is optional.
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    r = p && report_error_(b, pathname(b, l + 1)) && r;
    r = p && create_proxy_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (EXTERNAL create_proxy_table_statement_3_0_1_0?)?
  private static boolean create_proxy_table_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3")) return false;
    create_proxy_table_statement_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTERNAL create_proxy_table_statement_3_0_1_0?
  private static boolean create_proxy_table_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXTERNAL);
    p = r;
    // After EXTERNAL, the kind keyword is optional, so this step cannot fail once EXTERNAL is
    // consumed.
    r = r && create_proxy_table_statement_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_proxy_table_statement_3_0_1_0?
  private static boolean create_proxy_table_statement_3_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0_1")) return false;
    create_proxy_table_statement_3_0_1_0(b, l + 1);
    return true;
  }


  /**
   * Tries each CREATE form in order and keeps the first that matches, so a form whose prefix also
   * starts another form must be listed before it.
   */
  public static boolean create_statement(PsiBuilder b, int l) {
    // Returns false once the nesting depth limit is hit, so deep or recursive input fails instead
    // of overflowing the stack.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Every alternative starts with CREATE, so any other token is rejected before a marker is
    // opened.
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, AseTypes.ASE_CREATE_STATEMENT, null);
    // An alternative that gets past its pinned keywords returns true even with later errors, so
    // the alternatives after it are not tried.
    r = create_archive_database_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_default_statement(b, l + 1);
    if (!r) r = create_encryption_key_statement(b, l + 1);
    if (!r) r = create_existing_table_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_login_profile_statement(b, l + 1);
    if (!r) r = create_login_statement(b, l + 1);
    if (!r) r = create_plan_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_proxy_table_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_service_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_thread_pool_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_result_set_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE | DIRECTORY | FILE
  private static boolean create_proxy_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_TABLE);
    if (!r) r = consumeToken(b, AseTypes.ASE_DIRECTORY);
    if (!r) r = consumeToken(b, AseTypes.ASE_FILE);
    return r;
  }

  // column_delimiter_clause?
  private static boolean create_proxy_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_6")) return false;
    AseDmlParsing.column_delimiter_clause(b, l + 1);
    return true;
  }

  /**
   * Parses CREATE PRECOMPUTED RESULT SET or CREATE MATERIALIZED VIEW, then a view name, optional
   * clauses in fixed order and the query.
   */
  public static boolean create_result_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_RESULT_SET_STATEMENT, null);
    r = create_result_set_statement_0(b, l + 1);
    // Once the prefix matches, the statement is committed: later failures are reported as errors
    // but the method still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // Because of report_error_, a missing or broken clause does not stop the parse; the remaining
    // clauses are still tried.
    r = p && report_error_(b, create_result_set_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_9(b, l + 1)) && r;
    // The query is the only required part after the name; its failure is reported when the section
    // exits.
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 2, input like CREATE PRECOMPUTED followed by anything but RESULT SET still counts
    // as this prefix, with the missing keyword reported.
    r = parseTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_PRECOMPUTED, AseTypes.ASE_RESULT, AseTypes.ASE_SET);
    // parseTokens rolls back when it fails, so this second form starts again from CREATE.
    if (!r) r = parseTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_MATERIALIZED, AseTypes.ASE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_result_set_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2")) return false;
    create_result_set_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * CONSTRAINT name must be followed by a unique clause; if that fails, the section rolls back to
   * before CONSTRAINT and nothing is consumed.
   */
  private static boolean create_result_set_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_result_set_statement_2_0_0(b, l + 1);
    r = r && unique_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_result_set_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0_0")) return false;
    create_result_set_statement_2_0_0_0(b, l + 1);
    return true;
  }

  /**
   * After CONSTRAINT the name is expected, and a missing name is reported instead of rolled back.
   */
  private static boolean create_result_set_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_CONSTRAINT);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3")) return false;
    create_result_set_statement_3_0(b, l + 1);
    return true;
  }

  /**
   * IMMEDIATE or MANUAL must be followed by REFRESH; a missing REFRESH is reported, not rolled
   * back.
   */
  private static boolean create_result_set_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_result_set_statement_3_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, AseTypes.ASE_REFRESH);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3_0_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_IMMEDIATE);
    if (!r) r = consumeToken(b, AseTypes.ASE_MANUAL);
    return r;
  }

  private static boolean create_result_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_4")) return false;
    create_result_set_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_4_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_POPULATE);
    if (!r) r = consumeToken(b, AseTypes.ASE_NOPOPULATE);
    return r;
  }

  private static boolean create_result_set_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_5")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_6")) return false;
    create_result_set_statement_6_0(b, l + 1);
    return true;
  }

  /**
   * After ENABLE or DISABLE, USE IN OPTIMIZATION is required.
   */
  private static boolean create_result_set_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = enable_disable(b, l + 1);
    p = r; // pin = 1
    // A negative pin reports an error at the first keyword that does not match.
    r = r && report_error_(b, consumeTokens(b, -1, AseTypes.ASE_USE, AseTypes.ASE_IN, AseTypes.ASE_OPTIMIZATION));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7")) return false;
    create_result_set_statement_7_0(b, l + 1);
    return true;
  }

  /**
   * LOCK must be followed by one of the three locking schemes.
   */
  private static boolean create_result_set_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_LOCK);
    p = r; // pin = 1
    r = r && create_result_set_statement_7_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7_0_1")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_DATAROWS);
    if (!r) r = consumeToken(b, AseTypes.ASE_DATAPAGES);
    if (!r) r = consumeToken(b, AseTypes.ASE_ALLPAGES);
    return r;
  }

  private static boolean create_result_set_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_8")) return false;
    on_table_clause(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_9")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_ROLE_STATEMENT, null);
    // Both keywords must match before the statement is committed; CREATE alone rolls back so other
    // CREATE forms can be tried.
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    // Always true, because the WITH options are optional.
    r = p && create_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, role_option_parser_);
    return true;
  }

  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_RULE_STATEMENT, null);
    r = create_rule_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, AseTypes.ASE_AS)) && r;
    r = p && AseExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_rule_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pin: CREATE RULE either matches fully or is rolled back.
    r = parseTokens(b, 0, AseTypes.ASE_CREATE, AseTypes.ASE_RULE);
    // The longer form allows optional words between CREATE and RULE, and is tried only after the
    // plain form fails.
    if (!r) r = create_rule_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_rule_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AseTypes.ASE_CREATE);
    r = r && create_rule_statement_0_1_1(b, l + 1);
    r = r && and_or_access_opt(b, l + 1);
    r = r && consumeToken(b, AseTypes.ASE_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_rule_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // CREATE SCHEMA authorization_clause schema_element*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_SCHEMA_STATEMENT, null);
    // The statement is committed only after CREATE SCHEMA; a missing authorization clause is
    // reported, not rolled back.
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, authorization_clause(b, l + 1));
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schema_element*
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    // Zero elements is valid; the loop always returns true.
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Stops if an element matched without consuming input, which would otherwise loop forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Parses CREATE SERVICE name, optional options, TYPE, the service kind, optional parameters and
   * an AS body.
   */
  public static boolean create_service_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_SERVICE_STATEMENT, null);
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_SERVICE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVICE_REFERENCE));
    r = p && report_error_(b, create_service_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, AseTypes.ASE_TYPE)) && r;
    r = p && report_error_(b, create_service_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_service_statement_6(b, l + 1)) && r;
    r = p && create_service_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list(service_option)?
  private static boolean create_service_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_3")) return false;
    AseGeneratedParser.comma_list(b, l + 1, service_option_parser_);
    return true;
  }

  // XML | RAW | SOAP
  private static boolean create_service_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_5")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_XML);
    if (!r) r = consumeToken(b, AseTypes.ASE_RAW);
    if (!r) r = consumeToken(b, AseTypes.ASE_SOAP);
    return r;
  }

  // service_parameter_list?
  private static boolean create_service_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_6")) return false;
    service_parameter_list(b, l + 1);
    return true;
  }

  /**
   * Requires AS followed by a statement block; once AS is consumed, a broken block is reported
   * instead of rolled back.
   */
  static boolean create_service_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_body")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_AS);
    p = r;
    r = r && AsePlParsing.statement_block(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps service_option so it can be passed to comma_list, which takes a Parser; each call goes
   * one level deeper.
   */
  static final Parser service_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_option(b, l + 1);
    }
  };

  /**
   * Wraps role_option so it can be passed to with_options_clause, which takes a Parser.
   */
  static final Parser role_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return role_option(b, l + 1);
    }
  };

  // Wraps a rule method so it can be passed as an argument to comma_list, comma_list_tail or
  // with_options_clause. Each wrapper adds one to the depth before it calls the rule.
  static final GeneratedParserUtilBase.Parser database_option_1_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_option_1_3_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser database_option_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_option_2_2_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser database_with_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_with_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser thread_pool_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return thread_pool_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser trigger_dml_action_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_dml_action_clause(b, l + 1);
    }
  };

  // CREATE TABLE table_reference table_element_list_lazy
  //     (LOCK (DATAROWS | DATAPAGES | ALLPAGES))?
  //     with_options_clause?
  //     on_segment_clause?
  //     partitioning_clause?
  //     ((EXTERNAL TABLE AT pathname) | (AT pathname))?
  //     (FOR LOAD)?
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // Checks the first token before a marker is opened, so a statement that does not start with
    // CREATE is rejected cheaply.
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TABLE_STATEMENT, null);
    // Pin 2 commits the rule only after both CREATE and TABLE match. A bare CREATE still returns
    // false, so other CREATE statement rules can be tried.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // After the pin, report_error_ runs before "&& r", so every later part is still parsed and
    // reported after an earlier one fails. Swapping the operands would skip the rest of the
    // statement after the first error.
    r = p && report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_8(b, l + 1)) && r;
    // The last element has no report_error_ wrapper. Its failure is left to exit_section_, which
    // closes the pinned section.
    r = p && create_table_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once CREATE TABLE has matched, the rule succeeds even if later parts failed. The caller then
    // keeps this partial statement with its errors and does not try another statement rule.
    return r || p;
  }

  // (LOCK (DATAROWS | DATAPAGES | ALLPAGES))?
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    create_table_statement_4_0(b, l + 1);
    return true;
  }

  // LOCK (DATAROWS | DATAPAGES | ALLPAGES)
  private static boolean create_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LOCK);
    p = r;
    r = r && create_table_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATAROWS | DATAPAGES | ALLPAGES
  private static boolean create_table_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    if (!r) r = consumeToken(b, ASE_ALLPAGES);
    return r;
  }

  // with_options_clause?
  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5")) return false;
    with_options_clause(b, l + 1, table_option_parser_);
    return true;
  }

  // on_segment_clause?
  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  // partitioning_clause?
  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    partitioning_clause(b, l + 1);
    return true;
  }

  // ((EXTERNAL TABLE AT pathname) | (AT pathname))?
  private static boolean create_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8")) return false;
    create_table_statement_8_0(b, l + 1);
    return true;
  }

  // (EXTERNAL TABLE AT pathname) | (AT pathname)
  private static boolean create_table_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_8_0_0(b, l + 1);
    if (!r) r = create_table_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL TABLE AT pathname
  private static boolean create_table_statement_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_table_statement_8_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ASE_AT));
    r = p && pathname(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL TABLE
  private static boolean create_table_statement_8_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 pins after EXTERNAL alone. For "EXTERNAL AT x" the missing TABLE is reported, this
    // branch is kept, and the plain "AT pathname" branch is not tried.
    r = consumeTokens(b, 1, ASE_EXTERNAL, ASE_TABLE);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AT pathname
  private static boolean create_table_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    p = r;
    r = r && pathname(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR LOAD)?
  private static boolean create_table_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_9")) return false;
    // Pin 1 keeps a lone FOR and reports the missing LOAD rather than rolling FOR back.
    parseTokens(b, 1, ASE_FOR, ASE_LOAD);
    return true;
  }

  // create_thread_pool_statement := CREATE THREAD POOL thread_pool_reference with_options_clause
  public static boolean create_thread_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_thread_pool_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_THREAD_POOL_STATEMENT, null);
    // The statement is pinned once CREATE THREAD has matched, so a missing POOL is reported inside
    // this statement.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_THREAD, ASE_POOL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ASE_THREAD_POOL_REFERENCE));
    r = p && with_options_clause(b, l + 1, thread_pool_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_trigger_statement := ((CREATE TRIGGER) | (CREATE or_replace TRIGGER)) trigger_reference on_table_clause trigger_time_clause comma_list[trigger_dml_action_clause] AS trigger_body
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TRIGGER_STATEMENT, null);
    r = create_trigger_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, trigger_time_clause(b, l + 1)) && r;
    r = p && report_error_(b, comma_list(b, l + 1, trigger_dml_action_clause_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && trigger_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CREATE TRIGGER) | (CREATE or_replace TRIGGER)
  private static boolean create_trigger_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes these tokens all-or-nothing. For CREATE followed by something other than
    // TRIGGER, CREATE is given back, so the or_replace alternative can match it again.
    r = parseTokens(b, 0, ASE_CREATE, ASE_TRIGGER);
    if (!r) r = create_trigger_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace TRIGGER
  private static boolean create_trigger_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ASE_TRIGGER);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_view_statement := ((CREATE VIEW) | (CREATE or_replace VIEW)) view_reference column_alias_list? view_query_clause (WITH CHECK OPTION)?
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    r = p && report_error_(b, create_view_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && create_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CREATE VIEW) | (CREATE or_replace VIEW)
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 gives CREATE back when VIEW does not follow, so the or_replace alternative starts from
    // CREATE again.
    r = parseTokens(b, 0, ASE_CREATE, ASE_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace VIEW
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ASE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // (WITH CHECK OPTION)?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    // Pin 0 leaves WITH unconsumed unless CHECK OPTION follows, so the clause is simply absent.
    parseTokens(b, 0, ASE_WITH, ASE_CHECK, ASE_OPTION);
    return true;
  }

  // database_flag := (INMEMORY|TEMPORARY|GLOBAL|SYSTEM)
  static boolean database_flag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_flag")) return false;
    boolean r;
    r = consumeToken(b, ASE_INMEMORY);
    if (!r) r = consumeToken(b, ASE_TEMPORARY);
    if (!r) r = consumeToken(b, ASE_GLOBAL);
    if (!r) r = consumeToken(b, ASE_SYSTEM);
    return r;
  }

  // database_option := (USE catalog_reference AS TEMPLATE) | (ON (DEFAULT|database_device_reference) opt_size_clause comma_list_tail[database_option_1_3_0])
  // | (LOG ON comma_list[database_option_2_2_0]) | (FOR database_option_3_1) | with_options_clause[database_with_option]
  public static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    // "<database option>" is the name used for this rule in "expected" messages. Alternatives are
    // tried in order, and the first one that matches wins.
    Marker m = enter_section_(b, l, _NONE_, ASE_DATABASE_OPTION, "<database option>");
    r = database_option_0(b, l + 1);
    if (!r) r = database_option_1(b, l + 1);
    if (!r) r = database_option_2(b, l + 1);
    if (!r) r = database_option_3(b, l + 1);
    if (!r) r = with_options_clause(b, l + 1, database_with_option_parser_);
    // This rule has no pin of its own, so when no alternative matches it fails and consumes
    // nothing. Inside an alternative, a pin still makes it succeed with errors.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USE catalog_reference AS TEMPLATE
  private static boolean database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_USE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // Pin -1 reports each missing token of AS TEMPLATE separately, and the option still succeeds
    // because USE pinned it.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_AS, ASE_TEMPLATE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON (DEFAULT|database_device_reference) opt_size_clause comma_list_tail[database_option_1_3_0]
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // The first device may be DEFAULT. Only the devices in the tail list must be named references.
    r = r && report_error_(b, database_option_1_1(b, l + 1));
    r = p && report_error_(b, opt_size_clause(b, l + 1)) && r;
    // comma_list_tail parses the ", device size" entries after the first device. The first device
    // and its size are parsed just above.
    r = p && comma_list_tail(b, l + 1, database_option_1_3_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT|database_device_reference
  private static boolean database_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_device_reference opt_size_clause
  private static boolean database_option_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    // The device name pins the entry. A bad size after it is reported, but the entry still counts,
    // so the comma list keeps going.
    p = r;
    r = r && opt_size_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOG ON comma_list[database_option_2_2_0]
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 pins after LOG alone, so "LOG" without ON is reported here. It is not passed on to a
    // later alternative.
    r = consumeTokens(b, 1, ASE_LOG, ASE_ON);
    p = r;
    // Unlike the ON option, the log devices have no DEFAULT form. Each entry must be a device
    // reference with an optional size.
    r = r && comma_list(b, l + 1, database_option_2_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // database_device_reference opt_size_clause
  private static boolean database_option_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    p = r;
    r = r && opt_size_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR database_option_3_1
  private static boolean database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_FOR);
    p = r;  // pin = 1
    r = r && database_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOAD | PROXY_UPDATE | INSTANCE string_id
  private static boolean database_option_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_option_3_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ASE_LOAD);
    if (!result_) result_ = consumeToken(builder_, ASE_PROXY_UPDATE);
    if (!result_) result_ = database_option_3_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INSTANCE StringId
  private static boolean database_option_3_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_option_3_1_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_INSTANCE);
    // Pin = 1: INSTANCE alone is enough for success. A missing string_id is reported, and
    // database_option_3_1 still returns true.
    pinned_ = result_; // pin = 1
    result_ = result_ && AseGeneratedParser.string_id(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DBID ... | DEFAULT_LOCATION ... | OVERRIDE | DURABILITY ... | COMPRESSION ... | LOB_COMPRESSION ... | INROW_LOB_LENGTH ...
  static boolean database_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Every alternative here begins with its own keyword, so the order only matters for speed. A
    // pinned alternative that fails still ends the chain.
    result_ = database_with_option_0(builder_, level_ + 1);
    if (!result_) result_ = database_with_option_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ASE_OVERRIDE);
    if (!result_) result_ = database_with_option_3(builder_, level_ + 1);
    if (!result_) result_ = database_with_option_4(builder_, level_ + 1);
    if (!result_) result_ = database_with_option_5(builder_, level_ + 1);
    if (!result_) result_ = database_with_option_6(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DBID OptEq Number
  private static boolean database_with_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_DBID);
    // Pin = 1: once DBID is consumed, this rule returns true even if the rest fails. The caller
    // then stops trying other options.
    pinned_ = result_; // pin = 1
    // report_error_ adds an error when opt_eq fails but does not stop the rule, because DBID has
    // already pinned it.
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    // pinned_ comes first so the number is read only after DBID. result_ comes last so the number
    // is still tried when the optional '=' failed, and its error is already reported.
    result_ = pinned_ && parseNumber(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned partial match counts as success, and the tokens read so far stay in the tree.
    return result_ || pinned_;
  }

  // DEFAULT_LOCATION OptEq String
  private static boolean database_with_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_DEFAULT_LOCATION);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DURABILITY OptEq (NO_RECOVERY | AT_SHUTDOWN | FULL)
  private static boolean database_with_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_DURABILITY);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    result_ = pinned_ && database_with_option_3_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NO_RECOVERY | AT_SHUTDOWN | FULL
  private static boolean database_with_option_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_3_2")) return false;
    boolean result_;
    // The three durability values are plain keywords. This rule opens no marker because a single
    // consumed token needs no rollback.
    result_ = consumeToken(builder_, ASE_NO_RECOVERY);
    if (!result_) result_ = consumeToken(builder_, ASE_AT_SHUTDOWN);
    if (!result_) result_ = consumeToken(builder_, ASE_FULL);
    return result_;
  }

  // COMPRESSION OptEq (NONE | ROW | PAGE)
  private static boolean database_with_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_4")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_COMPRESSION);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    result_ = pinned_ && database_with_option_4_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | ROW | PAGE
  private static boolean database_with_option_4_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_4_2")) return false;
    boolean result_;
    // Plain keyword choice with no marker. A failure consumes nothing, so the caller's section
    // stays intact.
    result_ = consumeToken(builder_, ASE_NONE);
    if (!result_) result_ = consumeToken(builder_, ASE_ROW);
    if (!result_) result_ = consumeToken(builder_, ASE_PAGE);
    return result_;
  }

  // LOB_COMPRESSION OptEq (OFF | Number)
  private static boolean database_with_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_LOB_COMPRESSION);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    result_ = pinned_ && database_with_option_5_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // OFF | Number
  private static boolean database_with_option_5_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_5_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // OFF is checked before a number. The two never overlap, so this order only avoids a wasted
    // number parse.
    result_ = consumeToken(builder_, ASE_OFF);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INROW_LOB_LENGTH OptEq Number
  private static boolean database_with_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "database_with_option_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_INROW_LOB_LENGTH);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_eq(builder_, level_ + 1));
    result_ = pinned_ && parseNumber(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DBCC ... | MANAGE CHECKSTORAGE | REPORT CHECKSTORAGE
  static boolean dbcc_privilege(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<dbcc privilege>");
    // The section label "<dbcc privilege>" names what was expected when no alternative matches.
    result_ = dbcc_privilege_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 1, ASE_MANAGE, ASE_CHECKSTORAGE);
    if (!result_) result_ = parseTokens(builder_, 1, ASE_REPORT, ASE_CHECKSTORAGE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // DBCC <<dbcc_privilege_0_1>>
  private static boolean dbcc_privilege_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_DBCC);
    // Once DBCC is consumed, this branch returns true whatever follows. The MANAGE and REPORT
    // alternatives are never tried then, which is fine because they do not start with DBCC.
    pinned_ = result_; // pin = 1
    result_ = result_ && dbcc_privilege_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <<dbcc_privilege_0_1_0>> | TUNE
  private static boolean dbcc_privilege_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = dbcc_privilege_0_1_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ASE_TUNE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <<dbcc_privilege_0_1_0_0>> <<dbcc_privilege_0_1_0_1>>
  private static boolean dbcc_privilege_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_0_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = dbcc_privilege_0_1_0_0(builder_, level_ + 1);
    // Pin = 1 on the DBCC command name: a missing ANY DATABASE never makes the rule fail, because
    // that part is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && dbcc_privilege_0_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CHECKALLOC | CHECKCATALOG | CHECKDB | CHECKINDEX | CHECKSTORAGE | CHECKTABLE | CHECKVERIFY | FIX_TEXT | INDEXALLOC | REINDEX | TABLEALLOC |
  //                 TEXTALLOC
  private static boolean dbcc_privilege_0_1_0_0(PsiBuilder builder_, int level_) {
    // Only one token is consumed. The order of the keywords does not affect which one matches.
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_0_1_0_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, ASE_CHECKALLOC);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKCATALOG);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKDB);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKINDEX);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKSTORAGE);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKTABLE);
    if (!result_) result_ = consumeToken(builder_, ASE_CHECKVERIFY);
    if (!result_) result_ = consumeToken(builder_, ASE_FIX_TEXT);
    if (!result_) result_ = consumeToken(builder_, ASE_INDEXALLOC);
    if (!result_) result_ = consumeToken(builder_, ASE_REINDEX);
    if (!result_) result_ = consumeToken(builder_, ASE_TABLEALLOC);
    if (!result_) result_ = consumeToken(builder_, ASE_TEXTALLOC);
    return result_;
  }

  // [ANY DATABASE]
  private static boolean dbcc_privilege_0_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_0_1_0_1")) return false;
    // [ANY DATABASE] is optional, so the result of parseTokens is ignored and the rule always
    // succeeds.
    parseTokens(builder_, 1, ASE_ANY, ASE_DATABASE);
    return true;
  }

  // dbcc_privilege [<<dbcc_privilege_item_1_0>>]
  static boolean dbcc_privilege_item(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_item")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = dbcc_privilege(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && dbcc_privilege_item_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [<<dbcc_privilege_item_1_0>>]
  private static boolean dbcc_privilege_item_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_item_1")) return false;
    // The optional ON clause is tried for its side effect only; its absence is not an error.
    dbcc_privilege_item_1_0(builder_, level_ + 1);
    return true;
  }

  // ON <<dbcc_privilege_item_1_0_1>>
  private static boolean dbcc_privilege_item_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_item_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_ON);
    // Pin = 1: after ON, a missing ALL or catalog reference is reported instead of undoing the ON.
    pinned_ = result_; // pin = 1
    result_ = result_ && dbcc_privilege_item_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ALL | Reference[CatalogReference]
  private static boolean dbcc_privilege_item_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbcc_privilege_item_1_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ALL is checked before the reference so that it is read as a keyword and not as a catalog
    // name.
    result_ = consumeToken(builder_, ASE_ALL);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "ddl_statement")) return false;
    boolean result_;
    // All five statement kinds share one node type here. Each alternative is tried in order, and
    // the first one that returns true, pinned or not, wins.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ASE_DDL_STATEMENT, "<ddl statement>");
    result_ = create_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_statement(builder_, level_ + 1);
    if (!result_) result_ = grant_statement(builder_, level_ + 1);
    if (!result_) result_ = revoke_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // DECRYPT_DEFAULT value_expression
  static boolean decrypt_default(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "decrypt_default")) return false;
    // This cheap look-ahead rejects other input before any marker is opened.
    if (!nextTokenIs(builder_, ASE_DECRYPT_DEFAULT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // There is no pin, so if value_expression fails, DECRYPT_DEFAULT is rolled back and the caller
    // sees no match.
    result_ = consumeToken(builder_, ASE_DECRYPT_DEFAULT);
    result_ = result_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DEFAULT (USER | value_expression)
  public static boolean default_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_constraint_definition")) return false;
    // The "<constraint>" label is what error messages show as the expected item when DEFAULT is
    // absent.
    if (!nextTokenIs(builder_, "<constraint>", ASE_DEFAULT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = consumeToken(builder_, ASE_DEFAULT);
    result_ = result_ && default_constraint_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // USER | value_expression
  private static boolean default_constraint_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_constraint_definition_1")) return false;
    boolean result_;
    // USER is tried first, so it is taken as the keyword and not as an expression.
    result_ = consumeToken(builder_, ASE_USER);
    if (!result_) result_ = AseExpressionParsing.value_expression(builder_, level_ + 1);
    return result_;
  }

  // DML_LOGGING '=' full_minimal
  static boolean dml_logging_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dml_logging_option")) return false;
    if (!nextTokenIs(builder_, ASE_DML_LOGGING)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin = 1: DML_LOGGING alone commits the rule. A missing '=' is reported, and full_minimal is
    // still required for a full match.
    result_ = consumeTokens(builder_, 1, ASE_DML_LOGGING, ASE_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && full_minimal(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DROP DATABASE comma_list(database reference)
  public static boolean drop_database_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_database_statement")) return false;
    // Quick rejection before any marker is opened. The DROP rules all share this first token.
    if (!nextTokenIs(builder_, ASE_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_DROP_DATABASE_STATEMENT, null);
    // Both DROP and DATABASE must match before the rule pins. If only DROP matches, the rule
    // returns false and rolls back, so drop_default_statement and the other DROP rules can still
    // try.
    result_ = consumeTokens(builder_, 2, ASE_DROP, ASE_DATABASE);
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParser.comma_list(builder_, level_ + 1, database_ref_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * A shared, stateless parser instance, so comma_list can call it once per element without
   * allocating a new one.
   */
  static final Parser database_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Each list element is parsed as a catalog reference one level deeper than the comma_list
      // call.
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    }
  };

  // DROP DEFAULT comma_list(default reference)
  public static boolean drop_default_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_default_statement")) return false;
    if (!nextTokenIs(builder_, ASE_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_DROP_DEFAULT_STATEMENT, null);
    // Pin = 2 works as in drop_database_statement: DROP without DEFAULT rolls back so the next
    // DROP rule can try.
    result_ = consumeTokens(builder_, 2, ASE_DROP, ASE_DEFAULT);
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParser.comma_list(builder_, level_ + 1, default_ref_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static final Parser default_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Each list element in DROP DEFAULT is parsed as a default reference.
      return parseReference(builder_, level_ + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE);
    }
  };

  // DROP ENCRYPTION KEY encryption key reference
  public static boolean drop_encryption_key_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_encryption_key_statement")) return false;
    if (!nextTokenIs(builder_, ASE_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_DROP_ENCRYPTION_KEY_STATEMENT, null);
    // With pin 2 and three tokens, the rule commits once DROP ENCRYPTION is matched. A missing KEY
    // is then reported as an error instead of failing the rule.
    result_ = consumeTokens(builder_, 2, ASE_DROP, ASE_ENCRYPTION, ASE_KEY);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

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


  /**
   * Wraps `dbcc_privilege_item` as a `Parser` object so that `comma_list` can call it once per
   * list element. It adds one depth level, as a direct nested call would.
   */
  static final GeneratedParserUtilBase.Parser dbcc_privilege_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_privilege_item(b, l + 1);
    }
  };

  // INIT_VECTOR (NULL | RANDOM)
  private static boolean encryption_key_with_option_3(PsiBuilder b, int l) {
    // Once INIT_VECTOR is consumed the rule is pinned. A missing NULL/RANDOM is then reported as
    // an error here, and the rule still returns true, so the caller does not backtrack.
    if (!recursion_guard_(b, l, "encryption_key_with_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_INIT_VECTOR);
    p = r; // pin = 1
    r = r && encryption_key_with_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // `r || p`: a pinned rule counts as matched even when later parts failed. The errors stay
    // inside this section instead of the whole rule being rolled back.
    return r || p;
  }

  // NULL | RANDOM
  private static boolean encryption_key_with_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_key_with_option_3_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NULL);
    if (!r) r = consumeToken(b, ASE_RANDOM);
    return r;
  }

  // PAD (NULL | RANDOM)
  private static boolean encryption_key_with_option_4(PsiBuilder b, int l) {
    // Same pinning as INIT_VECTOR: after PAD, a missing NULL/RANDOM is an error, not a rollback.
    if (!recursion_guard_(b, l, "encryption_key_with_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_PAD);
    p = r; // pin = 1
    r = r && encryption_key_with_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL | RANDOM
  private static boolean encryption_key_with_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_key_with_option_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NULL);
    if (!r) r = consumeToken(b, ASE_RANDOM);
    return r;
  }

  /* ********************************************************** */
  // EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<borrowRoleRef>>
  static boolean exclusive_membership(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclusive_membership")) return false;
    // Cheap first-token check, so no marker is opened when the input cannot start this rule.
    if (!nextTokenIs(b, ASE_EXCLUSIVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXCLUSIVE);
    r = r && exclusive_membership_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    // No pin. Any failed part rolls the builder back to before EXCLUSIVE, and the rule returns
    // false.
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBERSHIP | ACTIVATION
  private static boolean exclusive_membership_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclusive_membership_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_MEMBERSHIP);
    if (!r) r = consumeToken(b, ASE_ACTIVATION);
    return r;
  }

  /* ********************************************************** */
  // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // The rule can only start at CONSTRAINT or FOREIGN. "<constraint>" is the name used in the
    // expected-token message when neither is present.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ASE_FOREIGN, ASE_KEY);
    // Pinned only after FOREIGN KEY. A constraint name that is not followed by FOREIGN KEY still
    // fails and rolls back, so another rule can use it.
    p = r; // pin = 2
    r = r && report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    // `p &&` comes first and `r` last, so the REFERENCES clause is still parsed after a bad column
    // list. Parsing continues past the error instead of stopping at the first one.
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REFERENCES table_opt_column_list (MATCH FULL)?
  public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, ASE_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    r = consumeToken(b, ASE_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.table_opt_column_list(b, l + 1));
    // The optional MATCH FULL part is still tried when the table part failed, because only `p`
    // guards the call.
    r = p && foreign_key_references_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MATCH FULL)?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    // The result is ignored, so MATCH FULL is optional and this step always succeeds.
    parseTokens(b, 0, ASE_MATCH, ASE_FULL);
    return true;
  }

  /* ********************************************************** */
  // FULL | MINIMAL
  static boolean full_minimal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_minimal")) return false;
    if (!nextTokenIs(b, "", ASE_FULL, ASE_MINIMAL)) return false;
    boolean r;
    r = consumeToken(b, ASE_FULL);
    if (!r) r = consumeToken(b, ASE_MINIMAL);
    return r;
  }

  /* ********************************************************** */
  // FUNCTION | FUNC
  static boolean func_or_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_or_function")) return false;
    if (!nextTokenIs(b, "", ASE_FUNC, ASE_FUNCTION)) return false;
    boolean r;
    r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = consumeToken(b, ASE_FUNC);
    return r;
  }

  /* ********************************************************** */
  // generic_ref column_list_as_ref_list
  public static boolean generic_ref_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generic_ref_with_columns")) return false;
    boolean r;
    // No pin (`false`). The `ASE_TABLE_COLUMN_LIST` node is kept only when both the reference and
    // the column list parse; otherwise everything is rolled back.
    Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_COLUMN_LIST, "<generic ref with columns>");
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // dbcc_privilege_item (','  dbcc_privilege_item)* to_from (PUBLIC | user_or_role_ref_list)  granted_by_clause?
  static boolean grant_dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = AseGeneratedParser.comma_list(b, l + 1, dbcc_privilege_item_parser_);
    // Pinned once the privilege list parses. A missing TO/FROM or grantee after that is reported
    // rather than rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, grant_dbcc_tail_2(b, l + 1)) && r;
    r = p && grant_dbcc_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DEFAULT PERMISSIONS ON SYSTEM TABLES
  static boolean grant_default_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_default_tail")) return false;
    if (!nextTokenIs(b, ASE_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1: after DEFAULT matches, any missing later word of the fixed phrase is reported
    // as an error, not rolled back.
    r = consumeTokens(b, 1, ASE_DEFAULT, ASE_PERMISSIONS, ASE_ON, ASE_SYSTEM, ASE_TABLES);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GRANT OPTION FOR
  static boolean grant_option_for(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_for")) return false;
    if (!nextTokenIs(b, ASE_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pinned fixed phrase: GRANT commits, and a missing OPTION or FOR is an error.
    r = consumeTokens(b, 1, ASE_GRANT, ASE_OPTION, ASE_FOR);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ALL PRIVILEGES? &ON | permission_list) ON (simple_grant_target | grant_table) (where_clause as_predicate_clause?)? to_from (PUBLIC | user_or_role_ref_list) with_grant_options_clause? granted_by_clause?
  static boolean grant_permissions_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = grant_permissions_tail_0(b, l + 1);
    p = r; // pin = 1
    // The required ON after the privilege part. The `&ON` lookahead in the ALL branch only checks
    // for ON without consuming it, so ON is consumed here.
    r = r && report_error_(b, consumeToken(b, ASE_ON));
    // Each later step runs whenever the rule is pinned, even if an earlier step failed.
    // `report_error_` records each failure so that later clauses still parse.
    r = p && report_error_(b, grant_permissions_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, to_from(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_5(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_6(b, l + 1)) && r;
    r = p && grant_permissions_tail_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL PRIVILEGES? &ON | permission_list
  private static boolean grant_permissions_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0")) return false;
    boolean r;
    // The ALL branch is tried first. When it fails, its marker rolls back any consumed
    // ALL/PRIVILEGES before `permission_list` is tried from the same position.
    Marker m = enter_section_(b);
    r = grant_permissions_tail_0_0(b, l + 1);
    if (!r) r = permission_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES? &ON
  private static boolean grant_permissions_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && grant_permissions_tail_0_0_1(b, l + 1);
    // `&ON` means ALL PRIVILEGES is only accepted when ON directly follows. Otherwise the branch
    // fails and `permission_list` gets the input instead.
    r = r && grant_permissions_tail_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean grant_permissions_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // &ON
  private static boolean grant_permissions_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0_2")) return false;
    boolean r;
    // `_AND_` makes this a lookahead: ON is checked, then the position is restored whether it
    // matched or not.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ASE_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_grant_target | grant_table
  private static boolean grant_permissions_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_2")) return false;
    boolean r;
    r = simple_grant_target(b, l + 1);
    if (!r) r = grant_table(b, l + 1);
    return r;
  }

  // (where_clause as_predicate_clause?)?
  private static boolean grant_permissions_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3")) return false;
    // The result is ignored, so the WHERE / AS predicate group is optional.
    grant_permissions_tail_3_0(b, l + 1);
    return true;
  }

  // where_clause as_predicate_clause?
  private static boolean grant_permissions_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The AS predicate is only tried after a WHERE clause has parsed. Without WHERE the whole
    // group is skipped.
    r = AseDmlParsing.where_clause(b, l + 1);
    r = r && grant_permissions_tail_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // as_predicate_clause?
  private static boolean grant_permissions_tail_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3_0_1")) return false;
    as_predicate_clause(b, l + 1);
    return true;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_permissions_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_5")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // with_grant_options_clause?
  private static boolean grant_permissions_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_6")) return false;
    with_grant_options_clause(b, l + 1);
    return true;
  }

  // granted_by_clause?
  private static boolean grant_permissions_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_7")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ALL PRIVILEGES? | privilege_list) to_from (PUBLIC | user_or_role_ref_list)  granted_by_clause?
  static boolean grant_privileges_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same shape as the permissions tail, but without ON or a target. Pinned once ALL [PRIVILEGES]
    // or `privilege_list` parses.
    r = grant_privileges_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, grant_privileges_tail_2(b, l + 1)) && r;
    r = p && grant_privileges_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL PRIVILEGES? | privilege_list
  private static boolean grant_privileges_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL comes first; on failure its marker is rolled back before `privilege_list` is tried.
    r = grant_privileges_tail_0_0(b, l + 1);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES?
  private static boolean grant_privileges_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && grant_privileges_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean grant_privileges_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_privileges_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_privileges_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROLE <<borrowRoleRef>> where_clause? TO <<borrowRoleRef>>
  static boolean grant_role_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_tail")) return false;
    if (!nextTokenIs(b, ASE_ROLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROLE);
    // ROLE commits the rule. A missing role reference, TO or target role is reported as an error,
    // not rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && report_error_(b, grant_role_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    // Both the granted role and the grantee are parsed as role references.
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean grant_role_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_tail_2")) return false;
    AseDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SELECT ON grant_select_tail_2 builtin_ref to_from grant_select_tail_5 grant_select_tail_6
  static boolean grant_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_select_tail")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r;
    // No pin. `consumeTokens` with pin 0 needs SELECT ON as a pair. If any step fails, the marker
    // rolls back to before SELECT and the rule returns false, so the caller can try another
    // alternative.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_SELECT, ASE_ON);
    r = r && grant_select_tail_2(b, l + 1);
    r = r && builtin_ref(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && grant_select_tail_5(b, l + 1);
    r = r && grant_select_tail_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps hash_partition_definition as a Parser object so it can be handed to the p_list meta
   * rule, raising the depth by one like a direct call.
   */
  static final GeneratedParserUtilBase.Parser hash_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return hash_partition_definition(b, l + 1);
    }
  };
  /**
   * Same wrapper for index_partition_tail, passed to comma_list in index_partition_clause_2.
   */
  static final GeneratedParserUtilBase.Parser index_partition_tail_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_tail(b, l + 1);
    }
  };

  private static boolean grant_select_tail_2(PsiBuilder b, int l) {
    // Every rule starts with this depth guard, which fails the rule once nesting grows too deep;
    // that is why each nested call passes l + 1.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_2")) return false;
    // BUILTIN is optional, so its result is ignored and the rule always succeeds.
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BUILTIN);
    return true;
  }

  private static boolean grant_select_tail_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_5")) return false;
    boolean r;
    // PUBLIC is tried before the user or role list, and the first alternative that matches wins.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  private static boolean grant_select_tail_6(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_select_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET (PROXY | SESSION AUTHORIZATION) to_from user_ref_list
  //     (RESTRICT ROLE role_ref_list | ALL | SYSTEM)?
  //     granted_by_clause?
  static boolean grant_set_proxy_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_SET)) return false;
    boolean r;
    // The plain section rolls back everything consumed when any step fails. A partial SET clause
    // is then not left in the tree, and the next tail alternative starts from the same position.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SET);
    r = r && grant_set_proxy_tail_1(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    r = r && grant_set_proxy_tail_4(b, l + 1);
    r = r && grant_set_proxy_tail_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PROXY | SESSION AUTHORIZATION
  private static boolean grant_set_proxy_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PROXY);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, AseTypes.ASE_SESSION, AseTypes.ASE_AUTHORIZATION);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (RESTRICT ROLE role_ref_list | ALL | SYSTEM)?
  private static boolean grant_set_proxy_tail_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4")) return false;
    // For the optional group, a failed attempt leaves no tokens consumed and the rule still
    // returns true.
    grant_set_proxy_tail_4_0(b, l + 1);
    return true;
  }

  // RESTRICT ROLE role_ref_list | ALL | SYSTEM
  private static boolean grant_set_proxy_tail_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = grant_set_proxy_tail_4_0_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYSTEM);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT ROLE role_ref_list
  private static boolean grant_set_proxy_tail_4_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_RESTRICT, AseTypes.ASE_ROLE);
    r = r && role_ref_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_set_proxy_tail_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_set_proxy_tail_5")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GRANT grant_statement_tail
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_GRANT)) return false;
    boolean r, p;
    // The statement node is opened before GRANT so it wraps the whole statement, including any
    // error left by a failed tail.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_GRANT_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_GRANT);
    // Pin on GRANT: once GRANT is consumed the rule returns true even if no tail alternative
    // matches. The error is then reported inside this GRANT_STATEMENT node instead of backtracking
    // to other statement kinds.
    p = r; // pin = 1
    r = r && grant_statement_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_role_tail | grant_select_tail | grant_default_tail | grant_set_proxy_tail
  //     | grant_permissions_tail | grant_privileges_tail | grant_dbcc_tail
  static boolean grant_statement_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_tail")) return false;
    boolean r;
    // Ordered choice: the first tail that returns true is kept and later ones are never tried. A
    // pinned tail that commits on partial input also stops the search, so reordering can change
    // how a statement is parsed.
    r = grant_role_tail(b, l + 1);
    if (!r) r = grant_select_tail(b, l + 1);
    if (!r) r = grant_default_tail(b, l + 1);
    if (!r) r = grant_set_proxy_tail(b, l + 1);
    if (!r) r = grant_permissions_tail(b, l + 1);
    if (!r) r = grant_privileges_tail(b, l + 1);
    if (!r) r = grant_dbcc_tail(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // table_ref (AS ~(WHERE | TO) identifier?)? column_list_as_ref_list?
  public static boolean grant_table(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_TABLE_COLUMN_LIST, "<grant table>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Both trailing groups are optional and always return true, so grant_table succeeds whenever
    // the table reference parses.
    r = r && grant_table_1(b, l + 1);
    r = r && grant_table_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AS ~(WHERE | TO) identifier?)?
  private static boolean grant_table_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1")) return false;
    grant_table_1_0(b, l + 1);
    return true;
  }

  // AS ~(WHERE | TO) identifier?
  private static boolean grant_table_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Example: in "t AS WHERE ...", AS matches but the lookahead fails. This section then rolls
    // back AS, and the optional group leaves it for the caller.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    r = r && grant_table_1_0_1(b, l + 1);
    r = r && grant_table_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ~(WHERE | TO)
  private static boolean grant_table_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_1")) return false;
    boolean r;
    // This is a negative lookahead for ~(WHERE | TO). r is the inverse of the match, and the
    // section never keeps the token it looked at, so AS before WHERE or TO is not read as an
    // alias.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !grant_table_1_0_1_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHERE | TO
  private static boolean grant_table_1_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_1_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WHERE);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TO);
    return r;
  }

  // identifier?
  private static boolean grant_table_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_1_0_2")) return false;
    // The identifier is optional, so AS followed by a token that is neither WHERE nor TO still
    // succeeds with no alias name.
    AseGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean grant_table_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "grant_table_2")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GRANTED BY user_ref
  static boolean granted_by_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "granted_by_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_GRANTED)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1 the clause commits after GRANTED. A missing BY or user reference is reported as
    // an error here, and the rule still returns true.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_GRANTED, AseTypes.ASE_BY);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition_ref with_compression_clause? on_segment_clause?
  public static boolean hash_partition_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_PARTITION_DEFINITION, "<hash partition definition>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && hash_partition_definition_1(b, l + 1);
    r = r && hash_partition_definition_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_compression_clause?
  private static boolean hash_partition_definition_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition_1")) return false;
    with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean hash_partition_definition_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partition_definition_2")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list[hash_partition_definition]
  static boolean hash_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, hash_partition_definition_parser_);
  }

  /* ********************************************************** */
  // HASH column_list_as_ref_list (number on_segment_list_clause? | hash_partition_list)
  static boolean hash_partitions_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_HASH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_HASH);
    p = r; // pin = 1
    // report_error_ records a failed column list but parsing goes on. The next line tries the
    // partition part regardless of r, so one bad token does not abandon the whole clause.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    // hash_partitions_clause_2 is evaluated whenever the clause is pinned, before the earlier
    // result r is combined in. Swapping the operands would skip it after an error.
    r = p && hash_partitions_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number on_segment_list_clause? | hash_partition_list
  private static boolean hash_partitions_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The count form "number on_segment_list_clause?" is tried first. Without a number the section
    // rolls back and hash_partition_list is tried from the same position.
    r = hash_partitions_clause_2_0(b, l + 1);
    if (!r) r = hash_partition_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number on_segment_list_clause?
  private static boolean hash_partitions_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && hash_partitions_clause_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_segment_list_clause?
  private static boolean hash_partitions_clause_2_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "hash_partitions_clause_2_0_1")) return false;
    on_segment_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FILLFACTOR = number_string
  //     | MAX_ROWS_PER_PAGE = number_string
  //     | RESERVEPAGEGAP = number_string
  //     | CONSUMERS = number_string
  //     | IGNORE_DUP_KEY
  //     | SORTED_DATA
  //     | IGNORE_DUP_ROW
  //     | ALLOW_DUP_ROW
  //     | STATISTICS USING number VALUES
  static boolean index_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order, and the four "= number_string" options are pinned on their
    // keyword. "FILLFACTOR = x" with a bad value still returns true with an error, and no later
    // option is tried.
    r = index_option_0(b, l + 1);
    if (!r) r = index_option_1(b, l + 1);
    if (!r) r = index_option_2(b, l + 1);
    if (!r) r = index_option_3(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE_DUP_KEY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SORTED_DATA);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE_DUP_ROW);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALLOW_DUP_ROW);
    if (!r) r = index_option_8(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR = number_string
  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 in consumeTokens commits after FILLFACTOR alone, so a missing "=" is an error here
    // rather than a fall-through to the next option.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_FILLFACTOR, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_ROWS_PER_PAGE = number_string
  private static boolean index_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_MAX_ROWS_PER_PAGE, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESERVEPAGEGAP = number_string
  private static boolean index_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_RESERVEPAGEGAP, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSUMERS = number_string
  private static boolean index_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_CONSUMERS, AseTypes.ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS USING number VALUES
  private static boolean index_option_8(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_STATISTICS, AseTypes.ASE_USING);
    p = r; // pin = 1
    // Same recovery as in hash_partitions_clause: a missing number is reported and VALUES is still
    // looked for.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOCAL INDEX comma_list[index_partition_tail]?
  static boolean index_partition_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_clause")) return false;
    // This token check returns early without opening a section when the clause cannot start here.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LOCAL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_LOCAL, AseTypes.ASE_INDEX);
    p = r; // pin = 1
    r = r && index_partition_clause_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list[index_partition_tail]?
  private static boolean index_partition_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_clause_2")) return false;
    // The list is optional, so "LOCAL INDEX" with no partition tails is accepted.
    AseGeneratedParser.comma_list(b, l + 1, index_partition_tail_parser_);
    return true;
  }

  /* ********************************************************** */
  static boolean index_partition_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Both parts are required, and a failure in either rolls back the whole tail.
    r = index_partition_tail_0(b, l + 1);
    r = r && index_partition_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The first alternative needs a partition name followed by ON; if it fails, the second is tried
   * from the same position.
   */
  private static boolean index_partition_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = index_partition_tail_0_0(b, l + 1);
    if (!r) r = index_partition_tail_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_ref &ON
  private static boolean index_partition_tail_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && index_partition_tail_0_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &ON
  private static boolean index_partition_tail_0_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_0_1")) return false;
    boolean r;
    // This is a positive lookahead for &ON: ON must follow the partition name but stays unconsumed
    // for what follows. In "p1 ON seg", only p1 is taken here.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ON);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }


  /**
   * Same adaptation for p_list, which calls this parser once per list element.
   */
  final static Parser list_or_range_partition_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDdlParsing.list_or_range_partition_list_0_0(b, l + 1);
    }
  };

  final static Parser list_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDdlParsing.list_partition_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // statement_recover index_reference
  private static boolean index_partition_tail_0_1(PsiBuilder b, int l) {
    // Both parts must succeed; on failure the section rolls back, so nothing is left consumed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_segment_clause?
  private static boolean index_partition_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_1")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // key_definition_tail_0 | key_definition_tail_1
  static boolean key_definition_tail(PsiBuilder b, int l) {
    // Alternatives are tried in order; the USING CLUSTERED form must stay first, because the
    // second form also accepts a leading CLUSTERED.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = key_definition_tail_0(b, l + 1);
    if (!r) r = key_definition_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using clustered index_fake_column_list_as_ref_list '=' value_paren_expression with max number key
  private static boolean key_definition_tail_0(PsiBuilder b, int l) {
    // The recursion guard returns false once the nesting level l gets too deep; every nested call
    // passes l + 1 so the depth keeps counting.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pin argument 1 commits this branch as soon as USING alone is consumed. After that p is true,
    // the rule returns true, and key_definition_tail_1 is never tried, even for input like "using
    // nonclustered".
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_USING, AseTypes.ASE_CLUSTERED);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.index_fake_column_list_as_ref_list(b, l + 1));
    // Each later step is p && report_error_(...) && r rather than r && ..., so it still runs after
    // an earlier piece fails. Parsing of the remaining pieces goes on, with errors reported in
    // place.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseExpressionParsing.value_paren_expression(b, l + 1)) && r;
    // A negative pin means a missing WITH or MAX is reported as an error, not silently skipped.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeTokens(b, -1, AseTypes.ASE_WITH, AseTypes.ASE_MAX)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_KEY) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned branch counts as matched even when incomplete. The caller
    // then stops trying alternatives, and the errors stay at this position.
    return r || p;
  }

  // (clustered | nonclustered)? index_fake_column_list_as_ref_list with_options_clause? on_segment_clause?
  private static boolean key_definition_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // The optional CLUSTERED/NONCLUSTERED always succeeds, so p is always true here. The rule is
    // effectively pinned from its start, even on an empty prefix.
    r = key_definition_tail_1_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.index_fake_column_list_as_ref_list(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, key_definition_tail_1_2(b, l + 1)) && r;
    r = p && key_definition_tail_1_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (clustered | nonclustered)?
  private static boolean key_definition_tail_1_0(PsiBuilder b, int l) {
    // Optional wrapper: the inner result is ignored, so absence of the keyword is never a failure.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_0")) return false;
    key_definition_tail_1_0_0(b, l + 1);
    return true;
  }

  // clustered | nonclustered
  private static boolean key_definition_tail_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_0_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CLUSTERED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NONCLUSTERED);
    return r;
  }

  // with_options_clause?
  private static boolean key_definition_tail_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_2")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, key_option_parser_);
    return true;
  }

  // on_segment_clause?
  private static boolean key_definition_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_3")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_FILLFACTOR '=' number_string
  //                | ASE_MAX_ROWS_PER_PAGE '=' number_string
  //                | ASE_RESERVEPAGEGAP '=' number_string
  //                | dml_logging_option
  static boolean key_option(PsiBuilder b, int l) {
    // The three "name = number" forms come first; dml_logging_option is the fallback when none of
    // the option keywords match.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = key_option_0(b, l + 1);
    if (!r) r = key_option_1(b, l + 1);
    if (!r) r = key_option_2(b, l + 1);
    if (!r) r = dml_logging_option(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FILLFACTOR '=' number_string
  private static boolean key_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means no pinning: "fillfactor" without "=" fails this alternative quietly, so
    // key_option can try the next one. Example: "fillfactor = 80" matches here.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_FILLFACTOR, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MAX_ROWS_PER_PAGE '=' number_string
  private static boolean key_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_MAX_ROWS_PER_PAGE, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RESERVEPAGEGAP '=' number_string
  private static boolean key_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_RESERVEPAGEGAP, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parseNumber (',' parseNumber)? ')'
  static boolean length_and_precision_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition")) return false;
    // Cheap lookahead rejects input without '(' before any marker is created.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on '(': "(10" still returns true, with an error for the missing ')'. "(10, 2)" and
    // "(10)" both parse.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    // The ", scale" part is optional, so this step never fails on its own; report_error_ only
    // matters if the wrapper changes.
    r = p && AseGeneratedParserUtil.report_error_(b, length_and_precision_definition_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' parseNumber)?
  private static boolean length_and_precision_definition_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition_2")) return false;
    length_and_precision_definition_2_0(b, l + 1);
    return true;
  }

  // ',' parseNumber
  private static boolean length_and_precision_definition_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Comma and number must both be present; a lone comma rolls back so ')' can be reported at
    // that spot.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parseNumber ')'
  static boolean length_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_definition")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Same pin as the precision form, with exactly one number, as in "(255)".
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list{ parser=list_or_range_partition_list_0_0}
  static boolean list_or_range_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, list_or_range_partition_list_0_0_parser_);
  }

  // list_partition_list|range_partition_definition
  private static boolean list_or_range_partition_list_0_0(PsiBuilder b, int l) {
    // A list-partition list is tried first; a range definition is the fallback when it does not
    // match.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_or_range_partition_list_0_0")) return false;
    boolean r;
    r = list_partition_list(b, l + 1);
    if (!r) r = range_partition_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (!VALUES partition_reference)? VALUES value_paren_expression with_compression_clause? on_segment_clause?
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    // The marker is tagged ASE_PARTITION_DEFINITION. With no pin (false), a missing VALUES or
    // value list fails the whole definition instead of leaving a partial node.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, AseTypes.ASE_PARTITION_DEFINITION, "<list partition definition>");
    boolean r;
    // The partition name is optional. "p1 values (1, 2)" reads p1 as the name; "values (1, 2)" has
    // no name.
    r = list_partition_definition_0(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES);
    r = r && AseExpressionParsing.value_paren_expression(b, l + 1);
    r = r && list_partition_definition_3(b, l + 1);
    r = r && list_partition_definition_4(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (!VALUES partition_reference)?
  private static boolean list_partition_definition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0")) return false;
    list_partition_definition_0_0(b, l + 1);
    return true;
  }

  // !VALUES partition_reference
  private static boolean list_partition_definition_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = list_partition_definition_0_0_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_0_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0_0_0")) return false;
    // Negative lookahead: the _NOT_ section never keeps what it consumed. It only ensures VALUES
    // is not read as a partition name.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // True exactly when the next token is not VALUES.
    boolean r = !AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_compression_clause?
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_3")) return false;
    with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean list_partition_definition_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_4")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list{ parser=list_partition_definition_parser_}
  static boolean list_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_);
  }

  /* ********************************************************** */
  // ASE_LIST column_list_as_ref_list list_partition_list
  static boolean list_partitions_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partitions_clause")) return false;
    // Cheap lookahead on LIST before creating a marker.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LIST)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on LIST, so a bad column list is reported while the partition list is still parsed.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LIST);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && list_partition_list(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_LOCK|ASE_UNLOCK
  static boolean lock_unlock(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "lock_unlock")) return false;
    // Both keywords are checked up front, so a non-matching token fails without side effects.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", AseTypes.ASE_LOCK, AseTypes.ASE_UNLOCK)) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LOCK);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_UNLOCK);
    return r;
  }

  /* ********************************************************** */
  // ASE_LOGIN (profile (ignore | login_profile_reference) | script parseString)
  //                | ASE_SUID parseNumber
  //                | ASE_FULLNAME parseString
  //                | ASE_PASSWORD ASE_EXPIRATION parseNumber
  //                | login_option_4 | login_option_5 | login_option_6 | login_option_7 | login_option_8
  public static boolean login_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option")) return false;
    // The alternatives are tried in order under one ASE_LOGIN_OPTION marker. Options 0 to 3 each
    // pin on their leading keyword, so "suid" without a number is still taken as that option and
    // flagged, not passed on to later alternatives.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, AseTypes.ASE_LOGIN_OPTION, "<login option>");
    boolean r;
    r = login_option_0(b, l + 1);
    if (!r) r = login_option_1(b, l + 1);
    if (!r) r = login_option_2(b, l + 1);
    if (!r) r = login_option_3(b, l + 1);
    if (!r) r = login_option_4(b, l + 1);
    if (!r) r = login_option_5(b, l + 1);
    if (!r) r = login_option_6(b, l + 1);
    if (!r) r = login_option_7(b, l + 1);
    if (!r) r = login_option_8(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_LOGIN (profile (ignore | login_profile_reference) | script parseString)
  private static boolean login_option_0(PsiBuilder b, int l) {
    // Pinned on LOGIN: once it is consumed, a bad PROFILE/SCRIPT tail does not let the other login
    // options be tried.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LOGIN);
    p = r;
    r = r && login_option_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // profile (ignore | login_profile_reference) | script parseString
  private static boolean login_option_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = login_option_0_1_0(b, l + 1);
    if (!r) r = login_option_0_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // profile (ignore | login_profile_reference)
  private static boolean login_option_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on PROFILE; after it, either IGNORE or a login profile name is expected.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PROFILE);
    p = r;
    r = r && login_option_0_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ignore | login_profile_reference
  private static boolean login_option_0_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE);
    // IGNORE is checked before the reference, so it is never read as a profile name.
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // script parseString
  private static boolean login_option_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SCRIPT);
    p = r;
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_SUID parseNumber
  private static boolean login_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SUID);
    p = r;
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_FULLNAME parseString
  private static boolean login_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FULLNAME);
    p = r;
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_PASSWORD ASE_EXPIRATION parseNumber
  private static boolean login_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pin 1 commits on PASSWORD alone, so "password" without EXPIRATION is still this option and
    // reported as incomplete.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_PASSWORD, AseTypes.ASE_EXPIRATION);
    p = r;
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // Wraps consumeIdentifier as a Parser object so that p_list can call it for each element of a
  // list. It adds one nesting level, as nested rules do.
  static final GeneratedParserUtilBase.Parser identifier_token_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.consumeIdentifier(b, l + 1);
    }
  };

  /*
        'min' 'password' 'length' number
  */
  private static boolean login_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_4")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 means that once 'min' matches, a missing 'password' or 'length' is reported as an
    // error and the rule still counts as matched.
    boolean r = consumeTokens(b, 1, ASE_MIN, ASE_PASSWORD, ASE_LENGTH);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned but incomplete option count as parsed, so the caller does not try
    // another alternative on the same tokens.
    return r || p;
  }

  /*
        'max' 'failed' 'attempts' number
  */
  private static boolean login_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_5")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_MAX, ASE_FAILED, ASE_ATTEMPTS);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'default'
        {
          'database'
          | 'language'
        }
  */
  private static boolean login_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DEFAULT);
    boolean p = r;
    r = r && login_option_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'database'
  //           | 'language'
  private static boolean login_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1")) return false;
    // A plain section rolls back anything consumed if neither alternative matches. This is safe
    // because 'database' and 'language' start the two branches differently.
    final Marker m = enter_section_(b);
    boolean r = login_option_6_1_0(b, l + 1);
    if (!r) r = login_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE)
  private static boolean login_option_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'language' identifier
  private static boolean login_option_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_LANGUAGE);
    boolean p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'authenticate'
        'with'
        {
          'ase'
          | 'ldap'
          | 'pam'
          | 'kerberos'
          | 'any'
        }
  */
  private static boolean login_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_7")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_AUTHENTICATE, ASE_WITH);
    boolean p = r;
    r = r && login_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ase'
  //           | 'ldap'
  //           | 'pam'
  //           | 'kerberos'
  //           | 'any'
  private static boolean login_option_7_2(PsiBuilder b, int l) {
    // There is no marker here, because a failed consumeToken consumes nothing and so there is
    // nothing to roll back between alternatives.
    if (!recursion_guard_(b, l, "login_option_7_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_LDAP);
    if (!r) r = consumeToken(b, ASE_PAM);
    if (!r) r = consumeToken(b, ASE_KERBEROS);
    if (!r) r = consumeToken(b, ASE_ANY);
    return r;
  }

  /*
        'exempt' 'inactive' 'lock'
        true_false
  */
  private static boolean login_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_8")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_EXEMPT, ASE_INACTIVE, ASE_LOCK);
    boolean p = r;
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'default' ( 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier )
        | 'login' 'script' login:(SQL_STRING)
        | 'authenticate' 'with' auth:(
          'ase'
          | 'ldap'
          | 'pam'
          | 'kerberos'
          | 'any'
        )
        | 'track' 'lastlogin' true_false
        | 'stale' 'period' number ('d' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y')?
        | 'profile' 'id' number
  */
  static boolean login_profile_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option")) return false;
    // The alternatives are tried in order and the first match wins. Each one starts with its own
    // keyword, so the order does not change the result.
    Marker m = enter_section_(b);
    boolean r = login_profile_option_0(b, l + 1);
    if (!r) r = login_profile_option_1(b, l + 1);
    if (!r) r = login_profile_option_2(b, l + 1);
    if (!r) r = login_profile_option_3(b, l + 1);
    if (!r) r = login_profile_option_4(b, l + 1);
    if (!r) r = login_profile_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'default' ( 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier )
  private static boolean login_profile_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DEFAULT);
    boolean p = r;
    r = r && login_profile_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier
  private static boolean login_profile_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1")) return false;
    final Marker m = enter_section_(b);
    boolean r = login_profile_option_0_1_0(b, l + 1);
    if (!r) r = login_profile_option_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE)
  private static boolean login_profile_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'language' identifier
  private static boolean login_profile_option_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_LANGUAGE);
    boolean p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'login' 'script' login:(SQL_STRING)
  private static boolean login_profile_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_LOGIN, ASE_SCRIPT);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'authenticate' 'with' auth:(
  //              'ase'
  //              | 'ldap'
  //              | 'pam'
  //              | 'kerberos'
  //              | 'any'
  //            )
  private static boolean login_profile_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_2")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_AUTHENTICATE, ASE_WITH);
    boolean p = r;
    r = r && login_profile_option_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ase'
  //              | 'ldap'
  //              | 'pam'
  //              | 'kerberos'
  //              | 'any'
  private static boolean login_profile_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_2_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_LDAP);
    if (!r) r = consumeToken(b, ASE_PAM);
    if (!r) r = consumeToken(b, ASE_KERBEROS);
    if (!r) r = consumeToken(b, ASE_ANY);
    return r;
  }

  // 'track' 'lastlogin' true_false
  private static boolean login_profile_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_3")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_TRACK, ASE_LASTLOGIN);
    boolean p = r;
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'stale' 'period' number ('d' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y')?
  private static boolean login_profile_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_STALE, ASE_PERIOD);
    boolean p = r;
    // report_error_ records a missing number but keeps r's value, so the pinned rule still goes on
    // to look for the optional unit.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The unit is parsed whenever 'stale' 'period' matched, even if the number was missing. Moving
    // r before this call would skip the unit on error.
    r = p && login_profile_option_4_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional period unit
  private static boolean login_profile_option_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4_3")) return false;
    // The result is ignored because the unit is optional. This rule always succeeds and consumes
    // nothing when no unit letter follows.
    login_profile_option_4_3_0(b, l + 1);
    return true;
  }

  // 'd' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y'
  private static boolean login_profile_option_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4_3_0")) return false;
    boolean r;
    // These match by token text rather than by element type, so the letters do not need keyword
    // types of their own.
    r = consumeToken(b, "d");
    if (!r) r = consumeToken(b, "D");
    if (!r) r = consumeToken(b, "w");
    if (!r) r = consumeToken(b, "W");
    if (!r) r = consumeToken(b, "m");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "y");
    if (!r) r = consumeToken(b, "Y");
    return r;
  }

  // 'profile' 'id' number
  private static boolean login_profile_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_5")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_PROFILE, ASE_ID);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        col:(SQL_COLUMN_SHORT_REFERENCE)
        {
          !'go'
          {
            type_element
            | column_option
            | computed_column_option
            | 'decrypt'
          }
        }+
  */
  static boolean modify_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    // The column reference is the pin. Once it is parsed, a missing tail is an error inside this
    // rule rather than a failed match.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    boolean p = r;
    r = r && modify_column_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {
  //              !'go'
  //              {
  //                type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  //              }
  //            }+
  private static boolean modify_column_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1")) return false;
    // This is a one-or-more repetition: the first element is required and later ones are optional.
    Marker m = enter_section_(b);
    boolean r = modify_column_tail_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!modify_column_tail_1_0(b, l + 1)) break;
      // This stops the loop if an element succeeded without moving the position, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "modify_column_tail_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !'go'
  //              {
  //                type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  //              }
  private static boolean modify_column_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0")) return false;
    Marker m = enter_section_(b);
    // The 'go' check runs first so that the repetition stops at a batch separator and does not
    // read into the next batch.
    boolean r = modify_column_tail_1_0_0(b, l + 1);
    r = r && modify_column_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'go'
  private static boolean modify_column_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0_0")) return false;
    // _NOT_ makes this a negative lookahead. The section is rolled back whatever the result, so
    // 'go' is never consumed here.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_GO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  private static boolean modify_column_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0_1")) return false;
    boolean r;
    // The order matters when a token could start more than one option: type_element is tried first
    // and wins.
    r = type_element(b, l + 1);
    if (!r) r = column_option(b, l + 1);
    if (!r) r = computed_column_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DECRYPT);
    return r;
  }

  /*
        'owner'
        (
          'loginame' 'only' login:(AseLoginReference)
          | user:(SQL_USER_REFERENCE)
        )
        ('preserve' 'permissions')?
  */
  static boolean modify_owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause")) return false;
    // This is a quick check on the next token, so the rule is rejected before any marker is
    // created.
    if (!nextTokenIs(b, ASE_OWNER)) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_OWNER);
    boolean p = r;
    // A bad owner target is reported, but parsing still goes on to the optional 'preserve'
    // 'permissions'.
    r = r && report_error_(b, modify_owner_clause_1(b, l + 1));
    r = p && modify_owner_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'loginame' 'only' login:(AseLoginReference)
  //            | user:(SQL_USER_REFERENCE)
  private static boolean modify_owner_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = modify_owner_clause_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'loginame' 'only' login:(AseLoginReference)
  private static boolean modify_owner_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_1_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes this all or nothing. If 'loginame' appears without 'only', the section rolls
    // back and the user reference alternative is tried from 'loginame'.
    boolean r = consumeTokens(b, 0, ASE_LOGINAME, ASE_ONLY);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('preserve' 'permissions')?
  private static boolean modify_owner_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_2")) return false;
    // This is optional, and its result is ignored. Because pin is 0, a 'preserve' without
    // 'permissions' is not reported here.
    parseTokens(b, 0, ASE_PRESERVE, ASE_PERMISSIONS);
    return true;
  }

  /*
         'on' segment:(identifier)
  */
  static boolean on_segment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_clause")) return false;
    // This rejects the rule without a marker when the next token is not 'on'.
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // Once 'on' is consumed the rule is pinned, so a missing segment name is an error rather than
    // a failed match.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
         'on' list of identifiers
  */
  static boolean on_segment_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_list_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // Each list element is read by identifier_token_parser_, and p_list handles the separators.
    r = r && AseGeneratedParser.p_list(b, l + 1, identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /* ********************************************************** */
  // ASE_ON table_reference
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    // Fast exit without creating a marker when the next token cannot start this rule.
    if (!nextTokenIs(b, ASE_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_ON);
    // Pinned once ON is consumed. A bad or missing table reference then yields an error inside
    // ASE_ON_TARGET_CLAUSE, and r || p stays true.
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_ON);
    // Same pinning as on_table_clause. ON followed by a malformed column list still counts as this
    // clause.
    p = r;
    r = r && AseGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_OP_EQ?
  static boolean opt_eq(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq")) return false;
    // Optional token: consumes = when present and succeeds either way.
    consumeToken(b, ASE_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // size_clause?
  static boolean opt_size_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_size_clause")) return false;
    // Optional size clause; it always succeeds whether or not one was parsed.
    size_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_OR ASE_REPLACE
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    if (!nextTokenIs(b, ASE_OR)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both OR and REPLACE are required. On failure, exit_section_ rolls back an OR that was
    // already consumed.
    r = consumeTokens(b, 0, ASE_OR, ASE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_PARTITION ASE_BY (range_partitions_clause | hash_partitions_clause | list_partitions_clause | roundrobin_partitions_clause)
  public static boolean partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITIONING_CLAUSE, null);
    boolean r, p;
    // With pin 1, the call succeeds once PARTITION matches. A missing BY is reported as an error
    // instead of failing the whole clause.
    r = consumeTokens(b, 1, ASE_PARTITION, ASE_BY);
    // Pinned after PARTITION BY. If no partition kind follows, the clause still returns true with
    // an error, so the caller does not backtrack past it.
    p = r;
    r = r && partitioning_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_partitions_clause | hash_partitions_clause | list_partitions_clause | roundrobin_partitions_clause
  private static boolean partitioning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2")) return false;
    boolean r;
    r = range_partitions_clause(b, l + 1);
    if (!r) r = hash_partitions_clause(b, l + 1);
    if (!r) r = list_partitions_clause(b, l + 1);
    if (!r) r = roundrobin_partitions_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_PASSWD password
  static boolean passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause")) return false;
    if (!nextTokenIs(b, ASE_PASSWD)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned after PASSWD. A missing password is reported as an error, but the clause still
    // returns true.
    r = consumeToken(b, ASE_PASSWD);
    p = r;
    r = r && password(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier | string
  static boolean password(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A password may be written as a bare identifier or as a string literal; the identifier is
    // tried first.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference
  static boolean pathname(PsiBuilder b, int l) {
    // Plain SQL_REFERENCE with no recursion guard of its own; the depth still grows through l + 1.
    return parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // (ASE_UPDATE ASE_STATISTICS | ASE_DELETE ASE_STATISTICS | ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_INSERT | ASE_DELETE | ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)? | ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_TRUNCATE ASE_TABLE |
  //   ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_EXECUTE | ASE_TRANSFER ASE_TABLE | ASE_IDENTITY_INSERT | ASE_IDENTITY_UPDATE)
  //   !ASE_ANY
  static boolean permission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission")) return false;
    // The frame name "<permission>" is what error messages show when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, null, "<permission>");
    boolean r;
    r = permission_0(b, l + 1);
    // Both the keyword alternative and the !ANY lookahead must hold.
    r = r && permission_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_UPDATE ASE_STATISTICS | ASE_DELETE ASE_STATISTICS | ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_INSERT | ASE_DELETE | ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)? | ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_TRUNCATE ASE_TABLE |
  //   ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_EXECUTE | ASE_TRANSFER ASE_TABLE | ASE_IDENTITY_INSERT | ASE_IDENTITY_UPDATE
  private static boolean permission_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and parseTokens rolls back a partial match. UPDATE
    // STATISTICS must come before plain UPDATE: otherwise UPDATE alone would succeed and leave
    // STATISTICS unconsumed. DELETE STATISTICS comes before DELETE for the same reason.
    r = parseTokens(b, 0, ASE_UPDATE, ASE_STATISTICS);
    if (!r) r = parseTokens(b, 0, ASE_DELETE, ASE_STATISTICS);
    if (!r) r = permission_0_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = permission_0_5(b, l + 1);
    if (!r) r = permission_0_6(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_TRUNCATE, ASE_TABLE);
    if (!r) r = permission_0_8(b, l + 1);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = parseTokens(b, 0, ASE_TRANSFER, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_IDENTITY_INSERT);
    if (!r) r = consumeToken(b, ASE_IDENTITY_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_SELECT);
    r = r && permission_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_2_1")) return false;
    // Optional column list; the result is ignored, so this always succeeds after the keyword.
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_UPDATE);
    r = r && permission_0_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_5_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_REFERENCES);
    r = r && permission_0_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_6_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DECRYPT);
    r = r && permission_0_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_8_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // !ASE_ANY
  private static boolean permission_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_1")) return false;
    // A _NOT_ section is a negative lookahead. It never keeps the ANY token, and it fails the
    // permission when ANY follows, so input like UPDATE ANY TABLE is not accepted as the
    // permission UPDATE.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_ANY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Adapter that lets comma_list call permission. It adds one level of nesting like any other
   * subrule call.
   */
  static final GeneratedParserUtilBase.Parser permission_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return permission(b, l + 1);
    }
  };
  /* ********************************************************** */
  // comma_list<<permission_parser_>>
  static boolean permission_list(PsiBuilder b, int l) {
    // Parses permissions separated by commas through the shared comma_list rule.
    return AseGeneratedParser.comma_list(b, l + 1, permission_parser_);
  }

  /* ********************************************************** */
  // ASE_LEFT_PAREN column_list_as_ref_list
  public static boolean permission_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_with_columns")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    // On success the parsed list is wrapped in an ASE_TABLE_COLUMN_LIST node. On failure the
    // marker is rolled back, so the optional callers leave the input untouched.
    exit_section_(b, m, ASE_TABLE_COLUMN_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? ASE_PRIMARY ASE_KEY key_definition_tail
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // "<constraint>" labels the expected tokens in errors. Only CONSTRAINT or PRIMARY may start
    // this rule.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // With pin 1, PRIMARY alone is enough to continue. A missing KEY becomes an error, and the
    // rule is pinned from here on.
    r = r && consumeTokens(b, 1, ASE_PRIMARY, ASE_KEY);
    p = r;
    r = r && key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // One of the server and database privileges, tried in order:
  //   ASE_ALLOW ASE_EXCEPTIONAL ASE_LOGIN | ASE_ALTER ASE_ANY ASE_OBJECT ASE_OWNER | ASE_ALTER ASE_ANY ASE_TABLE |
  //   ASE_CHANGE ASE_PASSWORD | ASE_CHECKPOINT ... | ASE_CONNECT | ... | ASE_SHUTDOWN |
  //   ASE_UNMOUNT ASE_ANY ASE_DATABASE | ASE_UPDATE ASE_ANY ASE_TABLE | ...
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    // The section is unpinned. When nothing matches, r is false and the privilege is reported as
    // "<privilege>" expected.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    // Each parseTokens call needs every token and rolls back on a mismatch. SELECT ANY TABLE
    // therefore fails cleanly on SELECT ANY AUDIT TABLE, and the later alternatives still see
    // SELECT.
    r = parseTokens(b, 0, ASE_ALLOW, ASE_EXCEPTIONAL, ASE_LOGIN);
    if (!r) r = parseTokens(b, 0, ASE_ALTER, ASE_ANY, ASE_OBJECT, ASE_OWNER);
    if (!r) r = parseTokens(b, 0, ASE_ALTER, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_CHANGE, ASE_PASSWORD);
    if (!r) r = privilege_4(b, l + 1);
    if (!r) r = consumeToken(b, ASE_CONNECT);
    if (!r) r = privilege_6(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_DELETE, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_DECRYPT, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_9(b, l + 1);
    if (!r) r = privilege_10(b, l + 1);
    if (!r) r = privilege_11(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_IDENTITY_INSERT, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_IDENTITY_UPDATE, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_INSERT, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_15(b, l + 1);
    if (!r) r = privilege_16(b, l + 1);
    if (!r) r = privilege_17(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_MAP, ASE_EXTERNAL, ASE_FILE);
    if (!r) r = privilege_19(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_MOUNT, ASE_ANY, ASE_DATABASE);
    if (!r) r = privilege_21(b, l + 1);
    if (!r) r = privilege_22(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_QUIESCE, ASE_ANY, ASE_DATABASE);
    if (!r) r = parseTokens(b, 0, ASE_REFERENCES, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_REORG, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_AUDIT, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_SYSTEM, ASE_CATALOG);
    if (!r) r = privilege_29(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SETUSER);
    if (!r) r = parseTokens(b, 0, ASE_TRANSFER, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_32(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_SHOW, ASE_SWITCH);
    if (!r) r = consumeToken(b, ASE_SHUTDOWN);
    if (!r) r = parseTokens(b, 0, ASE_UNMOUNT, ASE_ANY, ASE_DATABASE);
    if (!r) r = parseTokens(b, 0, ASE_UPDATE, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_37(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_CHECKPOINT (ASE_ANY ASE_DATABASE | privilege_4_1_0_1)?
  private static boolean privilege_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CHECKPOINT);
    r = r && privilege_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_ANY ASE_DATABASE | privilege_4_1_0_1)?
  private static boolean privilege_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4_1")) return false;
    // The CHECKPOINT suffix is optional. A failed attempt is rolled back by its own section, and
    // this wrapper still returns true.
    privilege_4_1_0(b, l + 1);
    return true;
  }

  // ASE_ANY ASE_DATABASE | privilege_4_1_0_1
  private static boolean privilege_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ANY DATABASE is tried first, and privilege_4_1_0_1 is tried only if that fails.
    r = parseTokens(b, 0, ASE_ANY, ASE_DATABASE);
    if (!r) r = privilege_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


    // ON catalog
    private static boolean privilege_4_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_4_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        // ON is kept only when a catalog reference follows it. Otherwise the section rolls back to
        // the marker and nothing is consumed.
        exit_section_(b, m, null, r);
        return r;
    }

    // CREATE (...)
    private static boolean privilege_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // CREATE alone fails. A target must follow, and a miss rolls back CREATE too.
        r = consumeToken(b, ASE_CREATE);
        r = r && privilege_6_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY OBJECT
    //     | ANY? DEFAULT
    //     | ANY? FUNCTION
    //     | ANY INDEX
    //     | ANY? PROCEDURE
    //     | ANY? RULE
    //     | ANY? TABLE
    //     | ANY? TRIGGER
    //     | ANY? VIEW
    //     | ENCRYPTION KEY
    //     | DATABASE
    private static boolean privilege_6_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1")) return false;
        Marker m = enter_section_(b);
        // Alternatives are tried in order and the first match wins. The order only works because
        // every branch ends on a distinct keyword. ANY OBJECT and ANY INDEX require ANY, while the
        // ANY? branches also accept the bare keyword, so CREATE TABLE and CREATE ANY TABLE both
        // match the TABLE branch.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_OBJECT});
        if (!r) r = privilege_6_1_1(b, l + 1);
        if (!r) r = privilege_6_1_2(b, l + 1);
        // INDEX has no bare form. CREATE INDEX fails every branch, and the whole CREATE privilege
        // is rolled back.
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_INDEX});
        if (!r) r = privilege_6_1_4(b, l + 1);
        if (!r) r = privilege_6_1_5(b, l + 1);
        if (!r) r = privilege_6_1_6(b, l + 1);
        if (!r) r = privilege_6_1_7(b, l + 1);
        if (!r) r = privilege_6_1_8(b, l + 1);
        // ENCRYPTION KEY and DATABASE take no ANY, so CREATE ANY DATABASE matches nothing.
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ENCRYPTION, ASE_KEY});
        if (!r) r = consumeToken(b, ASE_DATABASE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY? DEFAULT
    private static boolean privilege_6_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // If the keyword after an optional ANY does not match, the rewind undoes that ANY too,
        // because both sit inside this section's marker. The next alternative then starts at ANY
        // again.
        r = privilege_6_1_1_0(b, l + 1);
        r = r && consumeToken(b, ASE_DEFAULT);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_1_0")) return false;
        // The result is ignored, so this optional ANY always succeeds. This fragment fails only
        // when the recursion guard trips, and its caller fails only on the keyword that follows.
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? FUNCTION
    private static boolean privilege_6_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_2_0(b, l + 1);
        r = r && consumeToken(b, ASE_FUNCTION);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_2_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? PROCEDURE
    private static boolean privilege_6_1_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_4_0(b, l + 1);
        r = r && consumeToken(b, ASE_PROCEDURE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_4_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? RULE
    private static boolean privilege_6_1_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_5_0(b, l + 1);
        r = r && consumeToken(b, ASE_RULE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_5_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? TABLE
    private static boolean privilege_6_1_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_6_0(b, l + 1);
        r = r && consumeToken(b, ASE_TABLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_6_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? TRIGGER
    private static boolean privilege_6_1_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_7")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_7_0(b, l + 1);
        r = r && consumeToken(b, ASE_TRIGGER);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_7_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? VIEW
    private static boolean privilege_6_1_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_8")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_8_0(b, l + 1);
        r = r && consumeToken(b, ASE_VIEW);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_8_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_8_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // DROP ANY (TRIGGER | VIEW | OBJECT | DEFAULT | FUNCTION | PROCEDURE | RULE | TABLE)
    private static boolean privilege_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_9")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ANY is required here, unlike most CREATE targets, so DROP TABLE alone does not match
        // this rule.
        r = consumeTokens(b, 0, ASE_DROP, ASE_ANY);
        r = r && privilege_9_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TRIGGER | VIEW | OBJECT | DEFAULT | FUNCTION | PROCEDURE | RULE | TABLE
    private static boolean privilege_9_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_9_2")) return false;
        boolean r;
        // No marker is needed because each consumeToken advances only on a match. A miss leaves
        // nothing to undo.
        r = consumeToken(b, ASE_TRIGGER);
        if (!r) r = consumeToken(b, ASE_VIEW);
        if (!r) r = consumeToken(b, ASE_OBJECT);
        if (!r) r = consumeToken(b, ASE_DEFAULT);
        if (!r) r = consumeToken(b, ASE_FUNCTION);
        if (!r) r = consumeToken(b, ASE_PROCEDURE);
        if (!r) r = consumeToken(b, ASE_RULE);
        if (!r) r = consumeToken(b, ASE_TABLE);
        return r;
    }

    // DUMP (ANY DATABASE | DATABASE (ON catalog)?)
    private static boolean privilege_10(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DUMP);
        r = r && privilege_10_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY DATABASE | DATABASE (ON catalog)?
    private static boolean privilege_10_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1")) return false;
        Marker m = enter_section_(b);
        // ANY DATABASE is tried first. Without ANY, the DATABASE branch takes over, and its
        // catalog clause is optional.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_DATABASE});
        if (!r) r = privilege_10_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DATABASE (ON catalog)?
    private static boolean privilege_10_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DATABASE);
        r = r && privilege_10_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ON catalog)?
    private static boolean privilege_10_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1_1")) return false;
        // The result is ignored, so a missing or broken ON clause never fails DUMP DATABASE. With
        // DUMP DATABASE ON and no catalog after it, ON is rolled back and left for the caller.
        privilege_10_1_1_1_0(b, l + 1);
        return true;
    }

    // ON catalog
    private static boolean privilege_10_1_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // EXECUTE ANY (FUNCTION | PROCEDURE)
    private static boolean privilege_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_11")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Both EXECUTE and ANY must appear before the object kind. EXECUTE PROCEDURE alone is not
        // accepted.
        r = consumeTokens(b, 0, ASE_EXECUTE, ASE_ANY);
        r = r && privilege_11_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // FUNCTION | PROCEDURE
    private static boolean privilege_11_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_11_2")) return false;
        boolean r;
        r = consumeToken(b, ASE_FUNCTION);
        if (!r) r = consumeToken(b, ASE_PROCEDURE);
        return r;
    }

    // KILL (ANY PROCESS)?
    private static boolean privilege_15(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_15")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_KILL);
        r = r && privilege_15_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ANY PROCESS)?
    private static boolean privilege_15_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_15_1")) return false;
        // The result is ignored so that KILL alone is a full match.
        parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_PROCESS});
        return true;
    }

    // LOAD (ANY DATABASE | DATABASE (ON catalog)?)
    private static boolean privilege_16(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_LOAD);
        r = r && privilege_16_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY DATABASE | DATABASE (ON catalog)?
    private static boolean privilege_16_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1")) return false;
        Marker m = enter_section_(b);
        // ANY DATABASE is tried before the bare DATABASE form, as in the DUMP rule.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_DATABASE});
        if (!r) r = privilege_16_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DATABASE (ON catalog)?
    private static boolean privilege_16_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DATABASE);
        r = r && privilege_16_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ON catalog)?
    private static boolean privilege_16_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1_1")) return false;
        // This has the same shape as the DUMP form. The result is ignored, so LOAD DATABASE with
        // no catalog still matches, and a dangling ON is left unconsumed.
        privilege_16_1_1_1_0(b, l + 1);
        return true;
    }

    // ON catalog
    private static boolean privilege_16_1_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // MANAGE followed by one of the manageable privileges
    private static boolean privilege_17(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_MANAGE);
        // MANAGE alone is not accepted, because one of the listed targets must follow. On a miss,
        // MANAGE is rolled back with the rest.
        r = r && privilege_17_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // AUDITING | ABSTRACT PLANS | ANY ... | COLUMN ENCRYPTION KEY | DATA CACHE | ... | DISK
    //    | DUMP CONFIGURATION | CLUSTER | LOCK PROMOTION THRESHOLD | MASTER KEY | REPLICATION
    //    | REMOTE LOGIN | RESOURCE LIMIT | ROLES | SECURITY CONFIGURATION | SECURITY PERMISSIONS
    //    | ... | SERVER PERMISSIONS | SERVICE KEY
    private static boolean privilege_17_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17_1")) return false;
        Marker m = enter_section_(b);
        // The first match wins. SECURITY CONFIGURATION and SECURITY PERMISSIONS share a first
        // keyword, but both are full two-token sequences, so neither shadows the other. A new
        // branch that is a prefix of a later one would hide it.
        boolean r = consumeToken(b, ASE_AUDITING);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ABSTRACT, ASE_PLANS});
        if (!r) r = privilege_17_1_2(b, l + 1);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_COLUMN, ASE_ENCRYPTION, ASE_KEY});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_DATA, ASE_CACHE});
        if (!r) r = privilege_17_1_5(b, l + 1);
        if (!r) r = consumeToken(b, ASE_DISK);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_DUMP, ASE_CONFIGURATION});
        if (!r) r = consumeToken(b, ASE_CLUSTER);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_LOCK, ASE_PROMOTION, ASE_THRESHOLD});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_MASTER, ASE_KEY});
        if (!r) r = consumeToken(b, ASE_REPLICATION);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_REMOTE, ASE_LOGIN});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_RESOURCE, ASE_LIMIT});
        if (!r) r = consumeToken(b, ASE_ROLES);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SECURITY, ASE_CONFIGURATION});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SECURITY, ASE_PERMISSIONS});
        if (!r) r = privilege_17_1_17(b, l + 1);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SERVER, ASE_PERMISSIONS});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SERVICE, ASE_KEY});
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY followed by privilege_17_1_2_1
    private static boolean privilege_17_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17_1_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ANY is required before the rest of this branch. Without it, the branch fails and the
        // next MANAGE target is tried from the same token.
        r = consumeToken(b, ASE_ANY);
        r = r && privilege_17_1_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }


  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int level) {
      return privilege(b, level + 1);
    }
  };

  private static boolean privilege_17_1_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the section rewinds the builder when none matches.
    // Two-word forms such as "object permission" must match both tokens.
    r = parseTokens(b,0, ASE_OBJECT, ASE_PERMISSION);
    if(!r) r = consumeToken(b,ASE_DATABASE);
    if(!r) r = parseTokens(b,0, ASE_ENCRYPTION, ASE_KEY);
    if(!r) r = consumeToken(b,ASE_ESP);
    if(!r) r = parseTokens(b,0, ASE_EXECUTION, ASE_CLASS);
    // Matches "login" or "login profile".
    if(!r) r = privilege_17_1_2_1_5(b,l+1);
    if(!r) r = consumeToken(b,ASE_STATISTICS);
    if(!r) r = parseTokens(b,0, ASE_THREAD, ASE_POOL);
    if(!r) r = consumeToken(b,ASE_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_2_1_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_LOGIN);
    // PROFILE after LOGIN is optional, and the helper always succeeds.
    r = r && privilege_17_1_2_1_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( profile )?
  private static boolean privilege_17_1_2_1_5_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_2_1_5_1")) return false;
    consumeToken(b, ASE_PROFILE);
    return true;
  }

  private static boolean privilege_17_1_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    // Matches "database" or "database permissions".
    r = r && privilege_17_1_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_5_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_5_1")) return false;
    consumeToken(b, ASE_PERMISSIONS);
    return true;
  }

  private static boolean privilege_17_1_17(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_SERVER);
    // Matches "server" or "server configuration".
    r = r && privilege_17_1_17_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_17_1_17_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_17_1_17_1")) return false;
    consumeToken(b, ASE_CONFIGURATION);
    return true;
  }

  private static boolean privilege_19(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_19")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_MONITOR);
    r = r && privilege_19_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_19_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_19_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Matches "monitor qp performance" or "monitor server replication".
    r = parseTokens(b,0, ASE_QP, ASE_PERFORMANCE);
    if(!r) r = parseTokens(b,0, ASE_SERVER, ASE_REPLICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ONLINE);
    r = r && privilege_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // "any database" is tried first. Otherwise "database" may be followed by "on <catalog>".
    r = parseTokens(b,0, ASE_ANY, ASE_DATABASE);
    if(!r) r=privilege_21_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_21_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    r = r && privilege_21_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "on" catalog_reference )?
  private static boolean privilege_21_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1_1")) return false;
    // Always succeeds. The inner section rewinds if ON is not followed by a catalog reference.
    privilege_21_1_1_1_0(b, l + 1);
    return true;
  }

  //( "on" catalog_reference )
  private static boolean privilege_21_1_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_21_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ON);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_OWN);
    r = r && privilege_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same shape as the ONLINE privilege: "own any database" or "own database [on <catalog>]".
    r = parseTokens(b,0, ASE_ANY, ASE_DATABASE);
    if(!r) r = privilege_22_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_22_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    r = r && privilege_22_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "on" catalog_reference )?
  private static boolean privilege_22_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1_1")) return false;
    privilege_22_1_1_1_0(b, l + 1);
    return true;
  }

  //( "on" catalog_reference )
  private static boolean privilege_22_1_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "privilege_22_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ON);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_SET);
    r = r && privilege_29_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Matches "set proxy", "set tracing [any process]" or "set switch".
    r = consumeToken(b, ASE_PROXY);
    if(!r) r = privilege_29_1_1(b,l+1);
    if(!r) r = consumeToken(b,ASE_SWITCH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_29_1_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ASE_TRACING);
    r = r && privilege_29_1_1_1(b,l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  //( "any" "process" )?
  private static boolean privilege_29_1_1_1(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_29_1_1_1")) return false;
    // Both ANY and PROCESS are needed. The result is ignored, so the pair is optional.
    parseTokens(b,0, ASE_ANY, ASE_PROCESS);
    return true;
  }

  private static boolean privilege_32(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_32")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Matches "truncate any table" and "truncate any audit table".
    r = consumeTokens(b,0, ASE_TRUNCATE, ASE_ANY);
    r = r && privilege_32_2(b,l+1);
    r = r && consumeToken(b, ASE_TABLE);
    exit_section_(b,m,null, r);
    return r;
  }

  //AUDIT ?
  private static boolean privilege_32_2(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_32_2")) return false;
    consumeToken(b, ASE_AUDIT);
    return true;
  }

  private static boolean privilege_37(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "privilege_37")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_USE);
    // Matches "use database" and "use any database".
    r = r && privilege_37_1(b,l+1);
    r = r && consumeToken(b, ASE_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // any?
  private static boolean privilege_37_1(final PsiBuilder b,final int l) {
    if(!recursion_guard_(b, l, "privilege_37_1")) return false;
    consumeToken(b, ASE_ANY);
    return true;
  }

  static boolean privilege_list(final PsiBuilder b, final int l) {
    return comma_list(b, l + 1, privilege_parser_);
  }

  static boolean proc_or_procedure(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "proc_or_procedure")) return false;
    // Rejects early when the next token is neither PROC nor PROCEDURE. Single-token alternatives
    // need no marker.
    if (!nextTokenIs(b, "", ASE_PROC, ASE_PROCEDURE)) return false;
    boolean r;
    r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_PROC);
    return r;
  }

  /**
   * [partition_name] values <= ( { value_expression | max } [, ...] )
   *                      [with_compression_clause]
   *                      [on_segment_clause]
   */
  public static boolean range_partition_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    // This section produces the ASE_PARTITION_DEFINITION element, and the label names the rule in
    // error messages when it fails.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITION_DEFINITION, "<range partition definition>");
    boolean r;
    r = range_partition_definition_0(b, l + 1);
    // VALUES and <= must both follow, e.g. "p1 values <= (100, max)" or, without a name, "values
    // <= (max)".
    r = r && consumeTokens(b, 0, ASE_VALUES, ASE_OP_LE);
    r = r && p_list(b, l + 1, range_partition_definition_3_0_parser_);
    r = r && range_partition_definition_4(b, l + 1);
    r = r && range_partition_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //[ !("values") partition_reference ]
  private static boolean range_partition_definition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0")) return false;
    // The result is ignored because the partition name is optional.
    range_partition_definition_0_0(b, l + 1);
    return true;
  }

  //( !("values") partition_reference )
  private static boolean range_partition_definition_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = range_partition_definition_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !("values")
  private static boolean range_partition_definition_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_0_0_0")) return false;
    // Negative lookahead: the _NOT_ section rewinds whatever was consumed, so this only checks
    // that the next token is not VALUES. This keeps the VALUES keyword from being read as a
    // partition name, which would leave the required VALUES missing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //( "max" | value_expression )
  private static boolean range_partition_definition_3_0(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3_0")) return false;
    boolean r;
    // MAX is tried first so the keyword is taken as the open upper bound and not handed to
    // value_expression.
    r = consumeToken(b, ASE_MAX);
    if(!r) r = value_expression(b, l + 1);
    return r;
  }

  //[with_compression_clause]
  private static boolean range_partition_definition_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_4")) return false;
    // The result is ignored because compression is optional. The same holds for the segment clause
    // below.
    with_compression_clause(b, l + 1);
    return true;
  }

  //[on_segment_clause]
  private static boolean range_partition_definition_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_5")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  static boolean range_partition_list(final PsiBuilder b, final int l) {
    // Parenthesized list of range partition definitions, each parsed through
    // range_partition_definition_parser_.
    return p_list(b, l + 1, range_partition_definition_parser_);
  }

  //RANGE column_list_as_ref_list range_partition_list
  static boolean range_partitions_clause(final PsiBuilder b,final int l) {
    if (!recursion_guard_(b, l, "range_partitions_clause")) return false;
    if (!nextTokenIs(b, ASE_RANGE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = consumeToken(b, ASE_RANGE);
    // Once RANGE is consumed the clause is pinned. Later failures are reported as errors inside
    // this section instead of rolling back, so the caller does not go on to try another
    // partitioning clause.
    p = r; // pin = 1
    r = r && report_error_(b, column_list_as_ref_list(b,l+1));
    // p comes first and r last so the partition list is still parsed after a bad column list, and
    // its own errors still show.
    r = p && range_partition_list(b,l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever RANGE was seen, even if the rest failed, because the pinned section
    // already holds the error.
    return r || p;
  }

  static final Parser range_partition_definition_3_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return range_partition_definition_3_0(b, l + 1);
    }
  };

  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return range_partition_definition(b, l + 1);
    }
  };

  //dbcc_privilege_item, ... to_from ( public | user_or_role_ref_list ) revoke_dbcc_tail_3
  static boolean revoke_dbcc_tail(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "revoke_dbcc_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = comma_list(b, l + 1, dbcc_privilege_item_parser_);
    // Pinned once at least one DBCC privilege item is parsed. From then on a missing to/from or
    // grantee becomes an error instead of a rollback.
    p = r; // pin = 1
    // report_error_ records the failure but lets parsing go on to the grantee list and the
    // trailing part.
    r = r && report_error_(b, to_from(b, l+1));
    // ( public | user_or_role_ref_list )
    r = p && report_error_(b, revoke_dbcc_tail_2(b, l+1)) && r;
    r = p && revoke_dbcc_tail_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // public | user_or_role_ref_list
  private static boolean revoke_dbcc_tail_2(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "revoke_dbcc_tail_2")) return false;
    // PUBLIC is checked first so it is not parsed as a user or role name.
    boolean r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }


  // [granted_by_clause]
  private static boolean revoke_dbcc_tail_3(PsiBuilder b, int l) {
    // Every rule first stops with false when the nesting level l is too deep.
    if (!recursion_guard_(b, l, "revoke_dbcc_tail_3")) return false;
    // Optional element: the result is ignored and the rule always succeeds.
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // default permissions on system tables
  static boolean revoke_default_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_default_tail")) return false;
    if (!nextTokenIs(b, ASE_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 inside consumeTokens: after default is read the rest of the keyword run is reported as
    // errors instead of failing the branch.
    r = consumeTokens(b, 1, ASE_DEFAULT, ASE_PERMISSIONS, ASE_ON, ASE_SYSTEM, ASE_TABLES);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // to_from (public | user_or_role_ref_list)
  static boolean revoke_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from")) return false;
    // Cheap first-token check: only from or to can start this rule.
    if (!nextTokenIs(b, "", ASE_FROM, ASE_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = to_from(b, l + 1);
    r = r && revoke_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // public | user_or_role_ref_list
  private static boolean revoke_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // with_predicate [revoke_from] | revoke_from
  static boolean revoke_from_or_pred(PsiBuilder b, int l) {
    // A predicate with an optional from part is tried first; a bare from or to clause is the
    // fallback.
    if (!recursion_guard_(b, l, "revoke_from_or_pred")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = revoke_from_or_pred_0(b, l + 1);
    if (!r) r = revoke_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_predicate [revoke_from]
  private static boolean revoke_from_or_pred_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_or_pred_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_predicate(b, l + 1);
    r = r && revoke_from_or_pred_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [revoke_from]
  private static boolean revoke_from_or_pred_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_or_pred_0_1")) return false;
    revoke_from(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [grant_option_for] (all [privileges] &on | permission_list) on (simple_revoke_target | generic_ref_with_columns) revoke_from_or_pred [cascade] [granted_by_clause]
  static boolean revoke_permissions_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = revoke_permissions_tail_0(b, l + 1);
    r = r && revoke_permissions_tail_1(b, l + 1);
    // Pin on the second element: once the optional grant option and the permission part match, the
    // branch commits and returns true even if on or a target is missing, so revoke_privileges_tail
    // is not tried.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_ON));
    // Each call sits before "&& r", so the remaining elements are still parsed and reported after
    // an earlier one failed; this keeps the rest of the statement in the tree during error
    // recovery.
    r = p && report_error_(b, revoke_permissions_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, revoke_from_or_pred(b, l + 1)) && r;
    r = p && report_error_(b, revoke_permissions_tail_5(b, l + 1)) && r;
    r = p && revoke_permissions_tail_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [grant_option_for]
  private static boolean revoke_permissions_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_0")) return false;
    grant_option_for(b, l + 1);
    return true;
  }

  // all [privileges] &on | permission_list
  private static boolean revoke_permissions_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_permissions_tail_1_0(b, l + 1);
    if (!r) r = permission_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all [privileges] &'on'
  private static boolean revoke_permissions_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && revoke_permissions_tail_1_0_1(b, l + 1);
    r = r && revoke_permissions_tail_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [privileges]
  private static boolean revoke_permissions_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // &'on'
  private static boolean revoke_permissions_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0_2")) return false;
    // An _AND_ section checks for on and then restores the position, so on is left for the caller
    // to consume.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, ASE_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_revoke_target | generic_ref_with_columns
  private static boolean revoke_permissions_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_3")) return false;
    boolean r;
    r = simple_revoke_target(b, l + 1);
    if (!r) r = generic_ref_with_columns(b, l + 1);
    return r;
  }

  // [cascade]
  private static boolean revoke_permissions_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_5")) return false;
    consumeToken(b, ASE_CASCADE);
    return true;
  }

  // [granted_by_clause]
  private static boolean revoke_permissions_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (all [privileges] | privilege_list) to_from (public | user_ref_list) [granted_by_clause]
  static boolean revoke_privileges_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = revoke_privileges_tail_0(b, l + 1);
    // Pinned after all, all privileges or a privilege list, so a missing to or from is reported
    // here rather than failing the statement.
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, revoke_privileges_tail_2(b, l + 1)) && r;
    r = p && revoke_privileges_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // all [privileges] | privilege_list
  private static boolean revoke_privileges_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_privileges_tail_0_0(b, l + 1);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all [privileges]
  private static boolean revoke_privileges_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && revoke_privileges_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [privileges]
  private static boolean revoke_privileges_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // public | user_ref_list
  private static boolean revoke_privileges_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_privileges_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // role role_ref_list from role_ref_list
  static boolean revoke_role_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_role_tail")) return false;
    if (!nextTokenIs(b, ASE_ROLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROLE);
    // Pinned at role: both lists and the from keyword are reported as errors if absent, with the
    // second list parsed even after an earlier failure.
    p = r; // pin = 1
    r = r && report_error_(b, role_ref_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && role_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select on [builtin] builtin_ref to_from (public | user_or_role_ref_list) [granted_by_clause]
  static boolean revoke_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both select and on must match, otherwise the whole section rolls back and the
    // next alternative starts from select.
    r = consumeTokens(b, 0, ASE_SELECT, ASE_ON);
    r = r && revoke_select_tail_2(b, l + 1);
    r = r && builtin_ref(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && revoke_select_tail_5(b, l + 1);
    r = r && revoke_select_tail_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [builtin]
  private static boolean revoke_select_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_2")) return false;
    consumeToken(b, ASE_BUILTIN);
    return true;
  }

  // public | user_or_role_ref_list
  private static boolean revoke_select_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_5")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_select_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set (proxy | session authorization) to_from (public | user_ref_list) [granted_by_clause]
  static boolean revoke_set_proxy_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail")) return false;
    if (!nextTokenIs(b, ASE_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SET);
    r = r && revoke_set_proxy_tail_1(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && revoke_set_proxy_tail_3(b, l + 1);
    r = r && revoke_set_proxy_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // proxy | session authorization
  private static boolean revoke_set_proxy_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PROXY);
    // Both session and authorization are required; session alone fails this alternative.
    if (!r) r = parseTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // public | user_ref_list
  private static boolean revoke_set_proxy_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_3")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_set_proxy_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_4")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // revoke revoke_statement_tail
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, ASE_REVOKE)) return false;
    boolean r, p;
    // The revoke node is always created once revoke is consumed; an unknown tail leaves an error
    // inside it, and the method still returns true.
    Marker m = enter_section_(b, l, _NONE_, ASE_REVOKE_STATEMENT, null);
    r = consumeToken(b, ASE_REVOKE);
    p = r; // pin = 1
    r = r && revoke_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // revoke_role_tail | revoke_select_tail | revoke_default_tail | revoke_set_proxy_tail | revoke_permissions_tail | revoke_privileges_tail | revoke_dbcc_tail
  static boolean revoke_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_tail")) return false;
    boolean r;
    // Order matters: role and default commit once their first keyword is consumed, so a later
    // alternative is never tried for input starting with role or default; select and set are not
    // pinned and roll back, leaving such input to the permission and privilege tails.
    r = revoke_role_tail(b, l + 1);
    if (!r) r = revoke_select_tail(b, l + 1);
    if (!r) r = revoke_default_tail(b, l + 1);
    if (!r) r = revoke_set_proxy_tail(b, l + 1);
    if (!r) r = revoke_permissions_tail(b, l + 1);
    if (!r) r = revoke_privileges_tail(b, l + 1);
    if (!r) r = revoke_dbcc_tail(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // passwd (string | expiration number) | min passwd length number | max failed_logins number
  static boolean role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each option commits on its leading keywords, so for example "min passwd length" with no
    // number reports an error instead of trying max.
    r = role_option_0(b, l + 1);
    if (!r) r = role_option_1(b, l + 1);
    if (!r) r = role_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // passwd (string | expiration number)
  private static boolean role_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_PASSWD);
    p = r; // pin = 1
    r = r && role_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | expiration number
  private static boolean role_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A quoted password is tried before expiration; either satisfies passwd.
    r = parseString(b, l + 1);
    if (!r) r = role_option_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // expiration number
  private static boolean role_option_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXPIRATION);
    // Once expiration is read the number is required and reported if missing.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // min passwd length number
  private static boolean role_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 here commits after min, so passwd and length are reported rather than rolling back.
    r = consumeTokens(b, 1, ASE_MIN, ASE_PASSWD, ASE_LENGTH);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // max failed_logins number
  private static boolean role_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_MAX, ASE_FAILED_LOGINS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // role_ref (',' role_ref)*
  static boolean role_ref_list(PsiBuilder b, int l) {
    // Comma-separated role references, each parsed by the shared role_ref_parser_.
    return comma_list(b, l + 1, role_ref_parser_);
  }

  /* ********************************************************** */
  // partition_ref followed by the rest of the definition
  public static boolean roundrobin_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition")) return false;
    boolean r;
    // Not pinned: the partition node is kept only if all three parts match; the label is shown in
    // the error when none do.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITION_DEFINITION, "<roundrobin partition definition>");
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && roundrobin_partition_definition_1(b, l + 1);
    r = r && roundrobin_partition_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // A single stateless instance reused for every list; it wraps each role name as a role reference
  // element.
  static final Parser role_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };


  /**
   * These wrappers let a rule be passed as an argument to list and recovery helpers. Each adds one
   * to the depth so recursion_guard_ still counts the nesting.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser roundrobin_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return roundrobin_partition_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser service_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_parameter_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  // with_compression_clause?
  private static boolean roundrobin_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition_1")) return false;
    // The optional clause's result is ignored, so this rule always succeeds unless the depth guard
    // trips.
    AseDdlParsing.with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean roundrobin_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition_2")) return false;
    AseDdlParsing.on_segment_clause(b, l + 1);
    return true;
  }

  // p_list(roundrobin_partition_definition)
  static boolean roundrobin_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, roundrobin_partition_definition_parser_);
  }

  // ASE_ROUNDROBIN (number on_segment_list_clause? | roundrobin_partition_list)
  static boolean roundrobin_partitions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause")) return false;
    // The quick token check rejects input before a marker is created, which keeps failed attempts
    // cheap.
    if (!nextTokenIs(b, ASE_ROUNDROBIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROUNDROBIN);
    // Once ROUNDROBIN is consumed the rule reports true even if what follows fails. The error
    // stays inside this clause instead of being rolled back.
    p = r; // pin = 1
    r = r && roundrobin_partitions_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number on_segment_list_clause? | roundrobin_partition_list
  private static boolean roundrobin_partitions_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = roundrobin_partitions_clause_1_0(b, l + 1);
    // A partition count is tried first. Only if no number follows is a parenthesised list of
    // partition definitions read.
    if (!r) r = roundrobin_partition_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number on_segment_list_clause?
  private static boolean roundrobin_partitions_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // The optional segment list always succeeds, so this sequence fails only when no number is
    // present.
    r = r && roundrobin_partitions_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_segment_list_clause?
  private static boolean roundrobin_partitions_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partitions_clause_1_0_1")) return false;
    AseDdlParsing.on_segment_list_clause(b, l + 1);
    return true;
  }

  // create_table_statement | create_view_statement | grant_statement | revoke_statement
  static boolean schema_element(PsiBuilder b, int l) {
    // There is no marker here. Each alternative rolls back its own tokens on failure, so the next
    // one starts from the same place.
    if (!recursion_guard_(b, l, "schema_element")) return false;
    boolean r;
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALIAS identifier
  public static boolean service_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_alias_definition")) return false;
    if (!nextTokenIs(b, ASE_ALIAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALIAS);
    r = r && parseIdentifier(b, l + 1);
    // A successful alias is wrapped in an ASE_RENAME_TO_CLAUSE node.
    exit_section_(b, m, ASE_RENAME_TO_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_SECURE LEFT_PAREN service_security_option service_security_option? RIGHT_PAREN
  //                                                                                    | ASE_USERPATH ASE_STRING_LITERAL
  //                                                                                    | service_alias_definition
  static boolean service_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = service_option_0(b, l + 1);
    if (!r) r = service_option_1(b, l + 1);
    if (!r) r = service_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SECURE LEFT_PAREN service_security_option service_security_option? RIGHT_PAREN
  private static boolean service_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinning on the first token means SECURE alone commits the alternative. A SECURE without
    // LEFT_PAREN still returns true with an error, so USERPATH and ALIAS are never tried.
    r = consumeTokens(b, 1, ASE_SECURE, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, service_security_option(b, l + 1));
    // With the same p && ... && r pattern, the optional second option and the closing paren are
    // still tried after the first option failed. A bad option inside SECURE( ) does not drop the
    // whole clause.
    r = p && report_error_(b, service_option_0_3(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // service_security_option?
  private static boolean service_option_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0_3")) return false;
    service_security_option(b, l + 1);
    return true;
  }

  // ASE_USERPATH ASE_STRING_LITERAL
  private static boolean service_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_USERPATH);
    p = r; // pin = 1
    // After USERPATH is pinned, a missing string literal is reported as an error, but the option
    // still counts as parsed.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element (OP_EQ value_expression)? (ASE_OUTPUT)?
  public static boolean service_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition")) return false;
    boolean r;
    // The frame name is what error messages show for this rule. With no pin, a failure rolls the
    // whole definition back.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARAMETER_DEFINITION, "<service parameter definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && service_parameter_definition_2(b, l + 1);
    r = r && service_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (OP_EQ value_expression)?
  private static boolean service_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_2")) return false;
    service_parameter_definition_2_0(b, l + 1);
    return true;
  }

  // OP_EQ value_expression
  private static boolean service_parameter_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_OUTPUT)?
  private static boolean service_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_definition_3")) return false;
    consumeToken(b, ASE_OUTPUT);
    return true;
  }

  /* ********************************************************** */
  // p_list(service_parameter_definition) | !(ASE_AS) comma_list(service_parameter_definition)
  static boolean service_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised form is tried first. If it fails, the unparenthesised comma list is tried,
    // but only when the next token is not AS.
    r = AseGeneratedParser.p_list(b, l + 1, service_parameter_definition_parser_);
    if (!r) r = service_parameter_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ASE_AS) comma_list(service_parameter_definition)
  private static boolean service_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = service_parameter_list_1_0(b, l + 1);
    // The pin is on the lookahead. When the next token is not AS, the bare comma list is committed
    // and its errors are reported here.
    p = r; // pin = 1
    r = r && AseGeneratedParser.comma_list(b, l + 1, service_parameter_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(ASE_AS)
  private static boolean service_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_parameter_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a lookahead only. exit_section_ rolls back whatever consumeToken took, so
    // AS is left for the caller.
    boolean r = !consumeToken(b, ASE_AS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_CLEAR | ASE_SSL
  static boolean service_security_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_security_option")) return false;
    // This is a quick check that the next token is one of the two keywords, made before any token
    // is consumed.
    if (!nextTokenIs(b, "", ASE_CLEAR, ASE_SSL)) return false;
    boolean r;
    r = consumeToken(b, ASE_CLEAR);
    if (!r) r = consumeToken(b, ASE_SSL);
    return r;
  }

  /* ********************************************************** */
  // reference simple_grant_target_1
  public static boolean simple_grant_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, "<simple grant target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    r = r && simple_grant_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(as | LEFT_PAREN)
  private static boolean simple_grant_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // The reference only counts as a simple target when no AS or LEFT_PAREN follows. Otherwise
    // this rule fails and its marker rolls back, leaving those forms to other rules.
    boolean r = !simple_grant_target_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as | LEFT_PAREN
  private static boolean simple_grant_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_grant_target_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_AS);
    if (!r) r = consumeToken(b, ASE_LEFT_PAREN);
    return r;
  }

  /* ********************************************************** */
  // reference simple_revoke_target_1
  public static boolean simple_revoke_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_revoke_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, "<simple revoke target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    r = r && simple_revoke_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(LEFT_PAREN)
  private static boolean simple_revoke_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_revoke_target_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Unlike the grant target, only LEFT_PAREN is excluded here, so a following AS does not reject
    // a revoke target.
    boolean r = !consumeToken(b, ASE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_OP_EQ number_string
  static boolean size_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_clause")) return false;
    if (!nextTokenIs(b, ASE_OP_EQ)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_OP_EQ);
    // After "=" the rule is committed. A missing number_string gives an error but the clause still
    // returns true.
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ASE_OP_EQ (number | ASE_STRING_LITERAL))
  //               | (ASE_FROM number (ASE_TO number)?)
  //               | (ASE_TO number)?
  static boolean size_or_from_to_opt_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = size_or_from_to_opt_clause_0(b, l + 1);
    if (!r) r = size_or_from_to_opt_clause_1(b, l + 1);
    // This last alternative is optional and always succeeds. The whole clause therefore never
    // fails, and it can consume nothing. It must stay last, or the "=" and FROM forms would never
    // be reached.
    if (!r) r = size_or_from_to_opt_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OP_EQ (number | ASE_STRING_LITERAL)
  private static boolean size_or_from_to_opt_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && size_or_from_to_opt_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | ASE_STRING_LITERAL
  private static boolean size_or_from_to_opt_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FROM number (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FROM);
    r = r && parseNumber(b, l + 1);
    r = r && size_or_from_to_opt_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1_2")) return false;
    size_or_from_to_opt_clause_1_2_0(b, l + 1);
    return true;
  }

  // ASE_TO number
  private static boolean size_or_from_to_opt_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO number)?
  private static boolean size_or_from_to_opt_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_2")) return false;
    size_or_from_to_opt_clause_2_0(b, l + 1);
    return true;
  }

  /**
   * Same as the ASE_TO number part of the FROM form, here without a preceding FROM.
   */
  private static boolean size_or_from_to_opt_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_or_from_to_opt_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Constraints are tried before column_definition. A constraint must win over reading its
    // leading word as a column name.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // If neither alternative matches, comma_paren_semicolon_recover decides which tokens are
    // consumed as part of this failed element. That way one broken element does not stop the rest
    // of the list from parsing.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, ASE_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<consumeInsideParens>> RIGHT_PAREN, collapsed
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing or failed inside part but does not stop the closing
    // RIGHT_PAREN from being tried.
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // Written as p && ... && r so that RIGHT_PAREN is still consumed when the contents failed, as
    // long as the opening paren pinned the rule.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    // The hook is registered before exit_section_ so that it applies to this marker. The
    // parenthesised contents become one collapsed node rather than a tree of table elements.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;

    Marker m = enter_section_(b, l, 0, ASE_TABLE_OPTION, "<table option>");
        // Alternatives are tried in this order and the first success wins. Each one returns true
        // as soon as its leading keywords match, even when its value then fails. So a later
        // alternative is never tried once an earlier one's keywords are present.
        boolean r = table_option_0(b, l + 1);
        if (!r) r = table_option_1(b, l + 1);
        if (!r) r = table_option_2(b, l + 1);
        if (!r) r = table_option_3(b, l + 1);
        if (!r) r = table_option_4(b, l + 1);
        if (!r) r = dml_logging_option(b, l + 1);
        if (!r) r = table_option_6(b, l + 1);
        if (!r) r = table_option_7(b, l + 1);
    // On success this wraps the consumed tokens in an ASE_TABLE_OPTION node. On failure it reports
    // the "<table option>" expectation instead.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MAX_ROWS_PER_PAGE '=' number_string
  private static boolean table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_0")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        // With pin 1, consumeTokens reports a match once MAX_ROWS_PER_PAGE is seen, even if '=' is
        // missing. The rule is then committed and errors are reported rather than backtracked.
        r = consumeTokens(b, 1, ASE_MAX_ROWS_PER_PAGE, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned prefix keeps the rule matched when number_string fails, so the caller sees true and
    // the error stays inside this option.
    return r || p;
  }

  // EXP_ROW_SIZE '=' number_string
  private static boolean table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_EXP_ROW_SIZE, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESERVEPAGEGAP '=' number_string
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_RESERVEPAGEGAP, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTITY_GAP '=' value_expression
  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_IDENTITY_GAP, ASE_OP_EQ);
        p = r;
        r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSFER TABLE on_off
  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_TRANSFER, ASE_TABLE);
        p = r;
        r = r && AseOtherParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPRESSION '=' table_option_6_2
  private static boolean table_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_6")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_COMPRESSION, ASE_OP_EQ);
        p = r;
        r = r && table_option_6_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | PAGE | ROW
  private static boolean table_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_6_2")) return false;
    boolean r;
    // Single-token alternatives need no marker because a failed consumeToken consumes nothing.
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // LOB_COMPRESSION '=' table_option_7_2
  private static boolean table_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_LOB_COMPRESSION, ASE_OP_EQ);
        p = r;
        r = r && table_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFF | number_string
  private static boolean table_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2")) return false;
    boolean r;
    // OFF is tried before number_string, so the keyword is never handed to the number rule.
    r = consumeToken(b, ASE_OFF);
    if (!r) r = AseGeneratedParser.number_string(b, l + 1);
    return r;
  }

  // THREAD COUNT '=' number_string
  //                             | POOL DESCRIPTION '=' string
  //                             | IDLE TIMEOUT '=' number_string
  public static boolean thread_pool_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option")) return false;

    Marker m = enter_section_(b, l, 0, ASE_THREAD_POOL_OPTION, "<thread pool option>");
        boolean r = thread_pool_option_0(b, l + 1);
        if (!r) r = thread_pool_option_1(b, l + 1);
        if (!r) r = thread_pool_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // THREAD COUNT '=' number_string
  private static boolean thread_pool_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_0")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_THREAD, ASE_COUNT, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // POOL DESCRIPTION '=' string
  private static boolean thread_pool_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_1")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_POOL, ASE_DESCRIPTION, ASE_OP_EQ);
        p = r;
        r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDLE TIMEOUT '=' number_string
  private static boolean thread_pool_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_2")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_IDLE, ASE_TIMEOUT, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'to' | 'from'
  static boolean to_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_from")) return false;
    // Cheap lookahead check so neither consumeToken runs unless TO or FROM is next.
    if (!nextTokenIs(b, "", ASE_FROM, ASE_TO)) return false;
    boolean r;
    r = consumeToken(b, ASE_TO);
    if (!r) r = consumeToken(b, ASE_FROM);
    return r;
  }

  /* ********************************************************** */
  // DATABASE
  // | DEFAULT
  // | ENCRYPTION KEY
  // | FUNC
  // | FUNCTION
  // | INDEX
  // | LOGIN
  // | PROC
  // | PROCEDURE
  // | ROLE
  // | RULE
  // | SERVICE
  // | TABLE
  // | THREAD
  static boolean top_level_drops(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_level_drops")) return false;
    // Plain section without a pin: a false result rolls back whatever the alternatives consumed.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    // Pin 0 means ENCRYPTION alone does not match; KEY must follow, or the section rolls back.
    if (!r) r = parseTokens(b, 0, ASE_ENCRYPTION, ASE_KEY);
    if (!r) r = consumeToken(b, ASE_FUNC);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = consumeToken(b, ASE_INDEX);
    if (!r) r = consumeToken(b, ASE_LOGIN);
    if (!r) r = consumeToken(b, ASE_PROC);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_ROLE);
    if (!r) r = consumeToken(b, ASE_RULE);
    if (!r) r = consumeToken(b, ASE_SERVICE);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_THREAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // (trigger_statement_condition statement)+ | statement
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The conditional form is tried first because it starts with IF. Once IF UPDATE has matched it
    // stays committed, and the single-statement form is not tried even if the rest fails.
    r = trigger_body_0(b, l + 1);
    if (!r) r = AseGeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (trigger_statement_condition statement)+
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = trigger_body_0_0(b, l + 1);
    // At least one condition/statement pair is required, and more are taken while they keep
    // matching.
    while (r) {
      int c = current_position_(b);
      if (!trigger_body_0_0(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "trigger_body_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_statement_condition statement
  private static boolean trigger_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = trigger_statement_condition(b, l + 1);
    p = r;
    r = r && AseGeneratedParser.statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE
  public static boolean trigger_dml_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_dml_action_clause")) return false;

    Marker m = enter_section_(b, l, 0, ASE_TRIGGER_EVENT_CLAUSE, "<trigger dml action clause>");
        boolean r = consumeToken(b, ASE_INSERT);
        if (!r) r = consumeToken(b, ASE_UPDATE);
        if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IF UPDATE '(' column_short_reference ')' trigger_statement_condition_5
  static boolean trigger_statement_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition")) return false;
    // Fast reject: the rule can only start with IF.
    if (!nextTokenIsFast(b, ASE_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 2 commits the rule once IF UPDATE is read, so a missing '(' is reported as an error
    // rather than a mismatch.
    r = consumeTokens(b, 2, ASE_IF, ASE_UPDATE, ASE_LEFT_PAREN);
    p = r;
    // report_error_ records a bad column reference but lets parsing continue to ')'.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // p comes first so ')' is still attempted after a failed reference, while the trailing && r
    // keeps that earlier failure in the result.
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    // trigger_statement_condition_5 always returns true, so this step never changes r itself.
    r = p && trigger_statement_condition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_statement_condition_5_0*
  private static boolean trigger_statement_condition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5")) return false;
    // Zero or more AND/OR continuations, so this rule always succeeds, even when none follow.
    while (true) {
      int c = current_position_(b);
      if (!trigger_statement_condition_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_statement_condition_5", c)) break;
    }
    return true;
  }

  // ('AND'|'OR') trigger_statement_condition_5_0_1
  private static boolean trigger_statement_condition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = trigger_statement_condition_5_0_0(b, l + 1);
    p = r;
    r = r && trigger_statement_condition_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'AND'|'OR'
  private static boolean trigger_statement_condition_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_0")) return false;
    boolean r;
    r = consumeTokenFast(b, ASE_AND);
    if (!r) r = consumeTokenFast(b, ASE_OR);
    return r;
  }

  // trigger_statement_condition_5_0_1_0 | value_expression
  private static boolean trigger_statement_condition_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // UPDATE '(' ... ')' is tried before value_expression, so that form is read as a column test
    // rather than a general expression.
    r = trigger_statement_condition_5_0_1_0(b, l + 1);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE '(' column_short_reference ')'
  private static boolean trigger_statement_condition_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_UPDATE, ASE_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // A missing ')' makes r false, but p still keeps the rule matched.
        r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // Fast reject when neither FOR nor INSTEAD is next, reporting the "<trigger time clause>"
    // expectation.
    if (!nextTokenIs(b, "<trigger time clause>", ASE_FOR, ASE_INSTEAD)) return false;
    Marker m = enter_section_(b, l, 0, ASE_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
        boolean r = consumeToken(b, ASE_FOR);
        // INSTEAD matches only when followed by OF; pin 0 gives no partial match.
        if (!r) r = parseTokens(b, 0, ASE_INSTEAD, ASE_OF);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Ordered choice: the first alternative that matches wins, so user_type stays last and every
   * built-in type keyword is tried before it. Once a multi-token alternative consumes its leading
   * keyword it returns true even if the rest is malformed. The error is then recorded inside that
   * alternative, and later alternatives are not tried.
   */
  public static boolean type_element(PsiBuilder b, int l) {
    // Returns false without consuming anything when the nesting depth limit is exceeded. Every
    // rule below starts with the same guard.
    if (!recursion_guard_(b, l, "type_element")) return false;
    // "<type>" is the name used when this section fails, so an unrecognised token is reported as a
    // missing type.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_TYPE_ELEMENT, "<type>");
    boolean r;
    r = consumeToken(b, ASE_BIGINT);
    if (!r) r = consumeToken(b, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_INT);
    if (!r) r = consumeToken(b, ASE_SMALLINT);
    if (!r) r = consumeToken(b, ASE_TINYINT);
    // UNSIGNED followed by BIGINT, INT, INTEGER or SMALLINT. UNSIGNED TINYINT is not accepted
    // here.
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = type_element_8(b, l + 1);
    if (!r) r = type_element_9(b, l + 1);
    // Pin 1: after DOUBLE the pair is committed, so a missing PRECISION is reported rather than
    // falling through to later alternatives.
    if (!r) r = parseTokens(b, 1, ASE_DOUBLE, ASE_PRECISION);
    if (!r) r = consumeToken(b, ASE_REAL);
    if (!r) r = consumeToken(b, ASE_SMALLMONEY);
    if (!r) r = consumeToken(b, ASE_MONEY);
    if (!r) r = consumeToken(b, ASE_SMALLDATETIME);
    if (!r) r = consumeToken(b, ASE_DATETIME);
    if (!r) r = consumeToken(b, ASE_DATE);
    if (!r) r = consumeToken(b, ASE_TIME);
    // CHARACTER and CHAR are separate alternatives with the same shape, and NATIONAL below reuses
    // both keywords.
    if (!r) r = type_element_18(b, l + 1);
    if (!r) r = type_element_19(b, l + 1);
    if (!r) r = type_element_20(b, l + 1);
    if (!r) r = type_element_21(b, l + 1);
    if (!r) r = type_element_22(b, l + 1);
    if (!r) r = type_element_23(b, l + 1);
    if (!r) r = type_element_24(b, l + 1);
    if (!r) r = type_element_25(b, l + 1);
    if (!r) r = consumeToken(b, ASE_TEXT);
    if (!r) r = consumeToken(b, ASE_UNITEXT);
    if (!r) r = type_element_28(b, l + 1);
    if (!r) r = type_element_29(b, l + 1);
    if (!r) r = consumeToken(b, ASE_IMAGE);
    if (!r) r = consumeToken(b, ASE_BIT);
    if (!r) r = type_element_32(b, l + 1);
    if (!r) r = consumeToken(b, ASE_LONGSYSNAME);
    // Fallback for any name that is not a built-in type keyword.
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The leading keyword is the pin. If it matches, the section is kept and the result is true
    // even when the required suffix is missing.
    r = consumeToken(b, ASE_UNSIGNED);
    p = r;
    // The suffix is mandatory here, unlike the optional lengths of the other types. "UNSIGNED"
    // alone yields an error but still counts as a parsed type.
    r = r && type_element_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_BIGINT);
    if (!r) r = consumeToken(b, ASE_INT);
    if (!r) r = consumeToken(b, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_SMALLINT);
    return r;
  }

  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NUMERIC);
    p = r;
    r = r && type_element_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_1")) return false;
    // The result is ignored, so the precision is optional: bare NUMERIC parses, and so does
    // NUMERIC(10,2).
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_DECIMAL);
    p = r;
    r = r && type_element_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7_1")) return false;
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_DEC);
    p = r;
    r = r && type_element_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8_1")) return false;
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_FLOAT);
    p = r;
    r = r && type_element_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9_1")) return false;
    // FLOAT takes only a single length, not the length-and-precision pair used by NUMERIC and
    // DECIMAL.
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_CHARACTER);
    p = r;
    // report_error_ records a failure but lets parsing continue with the next element, which keeps
    // recovery going after the pin. This wrapper always returns true, so VARYING is simply
    // optional.
    r = r && report_error_(b, type_element_18_1(b, l + 1));
    // The length is parsed whenever the keyword was pinned, even if the previous step failed. Both
    // CHARACTER(10) and CHARACTER VARYING(10) are accepted.
    r = p && type_element_18_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_CHAR);
    p = r;
    r = r && report_error_(b, type_element_19_1(b, l + 1));
    r = p && type_element_19_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_19_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_20")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VARCHAR);
    p = r;
    r = r && type_element_20_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_20_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_21")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_UNICHAR);
    p = r;
    r = r && type_element_21_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_21_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_21_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_22")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_UNIVARCHAR);
    p = r;
    r = r && type_element_22_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_22_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NCHAR);
    p = r;
    r = r && report_error_(b, type_element_23_1(b, l + 1));
    r = p && type_element_23_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_23_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NATIONAL);
    p = r;
    // NATIONAL must be followed by CHARACTER or CHAR. If neither is present, an error is recorded,
    // but VARYING and the length are still tried so parsing can resynchronise.
    r = r && report_error_(b, type_element_24_1(b, l + 1));
    r = p && report_error_(b, type_element_24_2(b, l + 1)) && r;
    // For example, NATIONAL CHAR VARYING(20) consumes four parts of which only the first two are
    // required.
    r = p && type_element_24_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_CHARACTER);
    if (!r) r = consumeToken(b, ASE_CHAR);
    return r;
  }

  private static boolean type_element_24_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_2")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_24_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_3")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_25")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NVARCHAR);
    p = r;
    r = r && type_element_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_25_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_28")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_BINARY);
    p = r;
    r = r && type_element_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_28_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_29")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VARBINARY);
    p = r;
    r = r && type_element_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_29_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_32")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_SYSNAME);
    p = r;
    r = r && type_element_32_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_32_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNIQUE column_list_as_ref_list
  public static boolean unique_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_clause")) return false;
    // This cheap look-ahead rejects the input before a marker is created.
    if (!nextTokenIs(b, ASE_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_UNIQUE_CLAUSE, null);
    boolean r, p;
    // UNIQUE is the pin. A missing column list is reported as an error, yet the clause still
    // returns true.
    r = consumeToken(b, ASE_UNIQUE);
    p = r;
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE key_definition_tail
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // The precheck admits either CONSTRAINT or UNIQUE first. For input that starts with UNIQUE to
    // parse, constraint_name has to succeed there without consuming the UNIQUE token.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // The pin is set only after UNIQUE. "CONSTRAINT c" followed by something else fails and rolls
    // back, so other constraint rules can try the same tokens.
    r = r && consumeToken(b, ASE_UNIQUE);
    p = r;
    // A missing or broken key tail after UNIQUE is reported, but the definition is kept.
    r = r && key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // user reference
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // Produces the shared SQL_USER_REFERENCE element rather than a dialect-specific type, so code
    // working on the generic SQL tree handles these references.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
  }

  /* ********************************************************** */
  // comma-separated list of user_or_role_ref
  static boolean user_or_role_ref_list(PsiBuilder b, int l) {
    // The list is at least one reference separated by commas, as parsed by comma_list.
    return AseGeneratedParser.comma_list(b, l + 1, user_or_role_ref_parser_);
  }

  /**
   * A single shared instance is created once at class initialisation and passed to comma_list, so
   * no new parser object is made per call.
   */
  static final GeneratedParserUtilBase.Parser user_or_role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_or_role_ref(b, l + 1);
    }
  };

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
  static final Parser user_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_USER_REFERENCE);
    }
  };
}
