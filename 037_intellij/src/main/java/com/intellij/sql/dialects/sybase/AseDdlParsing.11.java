package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parsing rules for DDL in this dialect. Each method returns true on a match or a pinned partial
 * match, and guards its depth through recursion_guard_.
 */
public class AseDdlParsing {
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

}
