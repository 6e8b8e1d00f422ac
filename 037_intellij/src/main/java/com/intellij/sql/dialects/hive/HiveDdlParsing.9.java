package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

public class HiveDdlParsing {
  /**
   * Adapter so comma_list can call principal_specification once per item; level_ + 1 keeps the
   * recursion depth counted.
   */
  final static GeneratedParserUtilBase.Parser principal_specification_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return HiveOtherParsing.principal_specification(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser privilege_and_columns_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return privilege_and_columns(builder_, level_ + 1);
    }
  };

  // DROP TRIGGER pool_reference '.' trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder builder_, int level_) {
    // Gives up once nesting passes the guard's depth limit, so deeply nested input cannot overflow
    // the stack.
    if (!recursion_guard_(builder_, level_, "drop_trigger_statement")) return false;
    // Quick check before any marker is made; anything not starting with DROP fails at once with
    // nothing to roll back.
    if (!nextTokenIs(builder_, HIVE_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_DROP_TRIGGER_STATEMENT, null);
    // Pin 2 means the rule commits only after both DROP and TRIGGER match. DROP alone leaves it
    // unpinned, so the section rolls back and another DROP rule can try the same tokens.
    result_ = consumeTokens(builder_, 2, HIVE_DROP, HIVE_TRIGGER);
    pinned_ = result_;
    // report_error_ records a missing pool reference but lets the later parts still be parsed.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, HiveElementTypes.Extra.HIVE_POOL_REFERENCE));
    // pinned_ is tested first, not result_, so the dot and the trigger reference are still parsed
    // after an earlier failure. This keeps error recovery going through the whole statement.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, HIVE_DOT)) && result_;
    result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the rule returns true even with errors. The partial text still becomes a
    // HIVE_DROP_TRIGGER_STATEMENT node, and the caller does not try other alternatives.
    return result_ || pinned_;
  }

  // DROP VIEW if_exists_clause? view_reference
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!nextTokenIs(builder_, HIVE_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_DROP_VIEW_STATEMENT, null);
    // Same pin 2 as DROP TRIGGER: DROP without VIEW rolls back without an error.
    result_ = consumeTokens(builder_, 2, HIVE_DROP, HIVE_VIEW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, drop_view_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement_2")) return false;
    // Optional part: the result is ignored and the method always returns true.
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE)
  //   (NO_DROP CASCADE? | OFFLINE)
  static boolean enable_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause")) return false;
    // The empty frame name leaves this keyword pair out of "expected" messages. The section has no
    // element type, so its tokens belong to the enclosing node.
    if (!nextTokenIs(builder_, "", HIVE_DISABLE, HIVE_ENABLE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = enable_clause_0(builder_, level_ + 1);
    // ENABLE or DISABLE commits; a missing NO_DROP or OFFLINE after it is reported as an error,
    // not a rollback.
    pinned_ = result_;
    result_ = result_ && enable_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (ENABLE | DISABLE)
  private static boolean enable_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, HIVE_ENABLE);
    if (!result_) result_ = consumeToken(builder_, HIVE_DISABLE);
    return result_;
  }

  // NO_DROP CASCADE? | OFFLINE
  private static boolean enable_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // NO_DROP CASCADE? is tried before OFFLINE. The plain section rolls back any partial match
    // before the next alternative.
    result_ = enable_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, HIVE_OFFLINE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NO_DROP (CASCADE)?
  private static boolean enable_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_NO_DROP);
    result_ = result_ && enable_clause_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (CASCADE)?
  private static boolean enable_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "enable_clause_1_0_1")) return false;
    consumeToken(builder_, HIVE_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // ESCAPED BY <<string>>
  public static boolean escaped_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "escaped_by_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_ESCAPED)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_ESCAPED_BY_CLAUSE, null);
    // Pin 1: ESCAPED alone commits, and a missing BY is reported inside this node.
    result_ = consumeTokens(builder_, 1, HIVE_ESCAPED, HIVE_BY);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXCHANGE partition_clause with_table_clause
  static boolean exchange_partition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "exchange_partition")) return false;
    if (!nextTokenIs(builder_, HIVE_EXCHANGE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, HIVE_EXCHANGE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, partition_clause(builder_, level_ + 1));
    result_ = pinned_ && with_table_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FIELDS TERMINATED BY <<string>>  escaped_by_clause?
  public static boolean fields_terminated_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fields_terminated_by_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FIELDS)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FIELDS_TERMINATED_BY_CLAUSE, null);
    // Pin 1: once FIELDS matches, missing TERMINATED or BY are reported as errors, not treated as
    // a non-match.
    result_ = consumeTokens(builder_, 1, HIVE_FIELDS, HIVE_TERMINATED, HIVE_BY);
    pinned_ = result_;
    // A missing string is reported, and the optional ESCAPED BY is still tried.
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && fields_terminated_by_clause_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // escaped_by_clause?
  private static boolean fields_terminated_by_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fields_terminated_by_clause_4")) return false;
    escaped_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SEQUENCEFILE
  //   | TEXTFILE
  //   | RCFILE
  //   | ORC
  //   | PARQUET
  //   | AVRO
  //   | JSONFILE
  //   | <<string>>
  //   | full_file_format
  //   | identifier
  static boolean file_format(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "file_format")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_SEQUENCEFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_TEXTFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_RCFILE);
    if (!result_) result_ = consumeToken(builder_, HIVE_ORC);
    if (!result_) result_ = consumeToken(builder_, HIVE_PARQUET);
    if (!result_) result_ = consumeToken(builder_, HIVE_AVRO);
    if (!result_) result_ = consumeToken(builder_, HIVE_JSONFILE);
    // Order matters. Named format keywords and strings are tried before full_file_format and the
    // identifier fallback, which accepts any name.
    if (!result_) result_ = parseString(builder_, level_ + 1);
    // full_file_format commits on INPUTFORMAT. A broken tail after it still counts as success
    // here, so the identifier fallback is not reached.
    if (!result_) result_ = full_file_format(builder_, level_ + 1);
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    // If no alternative matches, the plain section leaves the builder where it started.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // FILEFORMAT file_format
  public static boolean fileformat_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "fileformat_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FILEFORMAT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FILEFORMAT_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FILEFORMAT);
    pinned_ = result_;
    // After FILEFORMAT is consumed, a missing format is reported by exit_section_ and the clause
    // still returns true.
    result_ = result_ && file_format(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // [ constraint constraint_reference ]
  // FOREIGN KEY column_list_as_ref_list
  // foreign_key_references_clause
  // [ constraint_options ]
  public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
    // The "<constraint>" frame name is what error messages show as expected when neither
    // CONSTRAINT nor FOREIGN is next.
    if (!nextTokenIs(builder_, "<constraint>", HIVE_CONSTRAINT, HIVE_FOREIGN)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FOREIGN_KEY_DEFINITION, "<constraint>");
    // The optional CONSTRAINT name always succeeds, so the pin depends only on FOREIGN KEY.
    // "CONSTRAINT c PRIMARY KEY ..." rolls back here and leaves the tokens for other constraint
    // rules.
    result_ = foreign_key_definition_0(builder_, level_ + 1);
    // Pin 1: FOREIGN commits the definition, and a missing KEY is reported.
    result_ = result_ && consumeTokens(builder_, 1, HIVE_FOREIGN, HIVE_KEY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, HiveGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // The references clause is still parsed after a bad column list because pinned_ is tested
    // before result_.
    result_ = pinned_ && report_error_(builder_, foreign_key_references_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ constraint constraint_reference ]
  private static boolean foreign_key_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_0")) return false;
    foreign_key_definition_0_0(builder_, level_ + 1);
    return true;
  }

  // constraint constraint_reference
  private static boolean foreign_key_definition_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_0_0")) return false;
    boolean result_;
    // CONSTRAINT without a following reference rolls back, so the whole optional group counts as
    // absent.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HIVE_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ constraint_options ]
  private static boolean foreign_key_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_5")) return false;
    constraint_options(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_column_list
  public static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_REFERENCES)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_REFERENCES);
    // REFERENCES commits; a bad column list becomes an error inside this node.
    pinned_ = result_;
    result_ = result_ && HiveGeneratedParser.table_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FROM <<string>>
  public static boolean from_path_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_path_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FROM)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FROM_PATH_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FROM);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // FROM comma_list<<principal_specification>>
  public static boolean from_principal_spec_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_principal_spec_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_FROM)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_FROM_PRINCIPAL_SPEC_CLAUSE, null);
    result_ = consumeToken(builder_, HIVE_FROM);
    pinned_ = result_;
    // Needs at least one principal_specification; how the separators are handled is left to
    // comma_list.
    result_ = result_ && HiveGeneratedParser.comma_list(builder_, level_ + 1, principal_specification_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // inputformat_clause outputformat_clause
  // serde_clause?
  // [ inputdriver_clause outputdriver_clause ]
  static boolean full_file_format(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format")) return false;
    if (!nextTokenIs(builder_, HIVE_INPUTFORMAT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The whole format commits on INPUTFORMAT. OUTPUTFORMAT is then required and reported if
    // missing.
    result_ = inputformat_clause(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, outputformat_clause(builder_, level_ + 1));
    // SERDE is optional, so this step never fails. The driver pair is still tried after an earlier
    // error.
    result_ = pinned_ && report_error_(builder_, full_file_format_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && full_file_format_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // serde_clause?
  private static boolean full_file_format_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_2")) return false;
    serde_clause(builder_, level_ + 1);
    return true;
  }

  // [ inputdriver_clause outputdriver_clause ]
  private static boolean full_file_format_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_3")) return false;
    full_file_format_3_0(builder_, level_ + 1);
    return true;
  }

  // inputdriver_clause outputdriver_clause
  private static boolean full_file_format_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "full_file_format_3_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = inputdriver_clause(builder_, level_ + 1);
    // The driver pair pins on INPUTDRIVER. Once it is seen, a missing OUTPUTDRIVER is an error,
    // not a skipped optional group.
    pinned_ = result_;
    result_ = result_ && outputdriver_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (MAP | ARRAY | UNIONTYPE) type_parameter_list
  static boolean generic_type_element(PsiBuilder builder_, int level_) {
    // No pin: a type keyword without a valid parameter list rolls back completely and returns
    // false.
    if (!recursion_guard_(builder_, level_, "generic_type_element")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = generic_type_element_0(builder_, level_ + 1);
    result_ = result_ && type_parameter_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MAP | ARRAY | UNIONTYPE
  private static boolean generic_type_element_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "generic_type_element_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, HIVE_MAP);
    if (!result_) result_ = consumeToken(builder_, HIVE_ARRAY);
    if (!result_) result_ = consumeToken(builder_, HIVE_UNIONTYPE);
    return result_;
  }

  /* ********************************************************** */
  // GRANT OPTION FOR
  public static boolean grant_option_for_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_option_for_clause")) return false;
    if (!nextTokenIs(builder_, HIVE_GRANT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, HIVE_GRANT_OPTION_FOR_CLAUSE, null);
    // GRANT is already known to be next, so this pin-1 match always commits. Missing OPTION or FOR
    // are reported inside HIVE_GRANT_OPTION_FOR_CLAUSE.
    result_ = consumeTokens(builder_, 1, HIVE_GRANT, HIVE_OPTION, HIVE_FOR);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // comma_list<<privilege_and_columns>>
  //   on_object_specification_clause?
  //   to_principal_spec_clause
  //   followed by the grant_privilege_3 part
  static boolean grant_privilege(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_privilege")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The privilege list commits the rule. TO is then required and reported if missing, while the
    // ON clause stays optional.
    result_ = HiveGeneratedParser.comma_list(builder_, level_ + 1, privilege_and_columns_parser_);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, grant_privilege_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, to_principal_spec_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && grant_privilege_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // on_object_specification_clause?
  private static boolean grant_privilege_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_privilege_1")) return false;
    // Optional ON clause; its result is ignored, so this step always returns true.
    HiveOtherParsing.on_object_specification_clause(builder_, level_ + 1);
    return true;
  }

}
