package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;

/**
 * Hand-written in the style of a Grammar-Kit parser for HSQL DROP statements. Each rule takes the
 * builder and a nesting level l, which grows by one per nested call and is checked by
 * recursion_guard_.
 */
public class HsqlDdlParsing {
  /**
   * Each of these parsers fixes the reference element type, so shared rules such as
   * if_exists_with_ref can take the kind of reference as an argument.
   */
  final static GeneratedParserUtilBase.Parser callable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Passes l + 1 so that depth counting stays consistent with directly called rules.
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser sequence_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };

  /**
   * Matches RESTRICT or CASCADE, whichever comes first. If neither is present it consumes nothing
   * and returns false.
   */
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_behavior_0")) return false;
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RESTRICT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CASCADE);
    return r;
  }

  /* ********************************************************** */
  // DROP CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN drop_behavior
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    // Stops here once nesting is too deep, so that pathological input cannot overflow the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement")) return false;
    // A cheap check on the next token that rejects non-DROP input before any marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    // With _NONE_, the marker is rolled back on failure unless the rule got past its pin. This is
    // how DROP can be tried again by the next alternative in drop_statement.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_CAST_STATEMENT, null);
    // The 2 is the pin position. Once DROP CAST both match, the rule commits, and a missing
    // LEFT_PAREN is reported instead of undoing the rule.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_CAST, HSQL_LEFT_PAREN);
    // p records whether the rule is pinned. Every later step keys off p, not r, so parsing
    // continues after a broken element.
    p = r;
    // Right after the pin, r still equals p, so plain r && is enough here.
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // The order p && X && r runs X even when an earlier element failed. Writing r && X instead
    // would stop at the first error and leave the rest of the statement unparsed.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_AS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    r = p && drop_behavior(b, l + 1) && r;
    // A pinned rule keeps its HSQL_DROP_CAST_STATEMENT node even when incomplete. An unpinned
    // failure rolls back everything consumed since enter_section_.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Reports success once pinned. drop_statement then stops trying other alternatives, and an
    // incomplete DROP CAST stays a cast statement with errors.
    return r || p;
  }

  /* ********************************************************** */
  // DROP CHARACTER SET charset_reference
  public static boolean drop_character_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_character_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_CHARACTER_SET_STATEMENT, null);
    // The pin falls after DROP CHARACTER. A missing SET is reported, but the rule still counts as
    // this statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_CHARACTER, HSQL_SET);
    p = r;
    // No report_error_ and no drop_behavior here. The statement ends right after the charset
    // reference.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP COLLATION collation_reference drop_behavior
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_COLLATION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    p = r;
    // report_error_ records an error at the current position when the reference is missing.
    // drop_behavior is still attempted afterwards.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP DOMAIN domain_reference drop_behavior
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_DOMAIN_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_DOMAIN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION if_exists_callable_reference drop_behavior
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_FUNCTION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_FUNCTION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP INDEX if_exists_index_reference
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_INDEX_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_INDEX);
    p = r;
    // The statement ends after the reference, and no drop_behavior is parsed for DROP INDEX.
    r = r && if_exists_with_ref(b, l + 1, index_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE if_exists_callable_reference drop_behavior
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_PROCEDURE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_PROCEDURE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_ROLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_ROLE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SPECIFIC? ROUTINE if_exists_callable_reference drop_behavior
  public static boolean drop_routine_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_ROUTINE_STATEMENT, null);
    // The pin cannot use consumeTokens here, because SPECIFIC is optional between DROP and
    // ROUTINE.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DROP);
    r = r && drop_routine_statement_1(b, l + 1);
    // The pin is set only after the full SPECIFIC? ROUTINE prefix. DROP SPECIFIC followed by
    // anything else rolls back, and the remaining alternatives get their chance.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC? ROUTINE
  private static boolean drop_routine_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1")) return false;
    boolean r;
    // This inner section undoes a consumed SPECIFIC if ROUTINE does not follow. Without it, the
    // token would be left eaten when this branch fails.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = drop_routine_statement_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_ROUTINE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC?
  private static boolean drop_routine_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_0")) return false;
    // The result is ignored on purpose, because SPECIFIC is optional. The rule always succeeds,
    // consuming zero or one token.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  /* ********************************************************** */
  // DROP SCHEMA if_exists_schema_reference drop_behavior
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SCHEMA_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, schema_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_sequence_reference drop_behavior
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SEQUENCE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SEQUENCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, sequence_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_index_statement |
  //                              drop_role_statement |
  //                              drop_sequence_statement |
  //                              drop_schema_statement |
  //                              drop_domain_statement |
  //                              drop_cast_statement |
  //                              drop_character_set_statement |
  //                              drop_collation_statement |
  //                              drop_routine_statement |
  //                              drop_translation_statement |
  //                              drop_assertion_statement |
  //                              drop_table_statement |
  //                              drop_trigger_statement |
  //                              drop_view_statement |
  //                              drop_user_statement |
  //                              drop_type_statement |
  //                              drop_function_statement |
  //                              drop_procedure_statement |
  //                              drop_synonym_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // The alternatives are tried in order, and the first one that succeeds or pins wins; later
    // ones are not tried. Each alternative consumes nothing unless its keyword prefix matches, so
    // order only matters when two alternatives can match the same prefix.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r;
    // With _COLLAPSE_, the HSQL_DROP_STATEMENT wrapper is dropped when it would only enclose the
    // single specific statement node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_DROP_STATEMENT, null);
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_cast_statement(b, l + 1);
    if (!r) r = drop_character_set_statement(b, l + 1);
    if (!r) r = drop_collation_statement(b, l + 1);
    if (!r) r = drop_routine_statement(b, l + 1);
    if (!r) r = drop_translation_statement(b, l + 1);
    if (!r) r = drop_assertion_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    // drop_statement itself never pins. If no alternative matches, the marker is rolled back and
    // DROP is left for the caller.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP SYNONYM synonym_reference
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SYNONYM_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SYNONYM);
    p = r;
    // The statement ends after the synonym reference, and no drop_behavior is parsed.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_table_reference drop_behavior
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, table_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRANSLATION translation_reference
  public static boolean drop_translation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TRANSLATION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRANSLATION);
    p = r;
    // The statement ends after the translation reference, and no drop_behavior is parsed.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRIGGER);
    p = r;
    // The statement ends after the trigger reference, and no drop_behavior is parsed.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE if_exists_type_reference drop_type_statement_3
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TYPE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TYPE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, type_ref_parser_));
    // This statement ends with drop_type_statement_3 rather than drop_behavior. It is still
    // attempted once pinned, even if the reference failed.
    r = p && drop_type_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
