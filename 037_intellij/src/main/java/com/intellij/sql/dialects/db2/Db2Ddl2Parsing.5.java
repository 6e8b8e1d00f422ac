package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {

  // string | identifier
  private static boolean alter_procedure_instruction_0_2(PsiBuilder builder, int level) {
    // Every rule checks the nesting depth first and passes level + 1 downward. Past the limit the
    // rule fails instead of recursing further.
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_0_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // A string is tried first and an identifier only if that fails. The first success wins.
    result = parseString(builder, level + 1);
    if (!result) {
      result = parseIdentifier(builder, level + 1);
    }
    // On failure the section is rolled back. A partial match consumes nothing and the caller can
    // try its next alternative.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NOT (FENCED | THREADSAFE)
  private static boolean alter_procedure_instruction_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_5")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_NOT);
    result = result && alter_procedure_instruction_5_1(builder, level + 1);
    // NOT alone, without FENCED or THREADSAFE, fails, and the rollback also undoes the consumed
    // NOT.
    exit_section_(builder, marker, null, result);
    return result;

  }

  // FENCED | THREADSAFE
  private static boolean alter_procedure_instruction_5_1(PsiBuilder builder, int level) {
    // There is no marker here because each branch is a single token, and a failed consumeToken
    // leaves the position unchanged.
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_5_1")) return false;
    boolean result = consumeToken(builder, DB2_FENCED);
    if (!result) {
      result = consumeToken(builder, DB2_THREADSAFE);
    }
    return result;
  }

  // ALTER PARAMETER identifier SET DATA TYPE type_element
  private static boolean alter_procedure_instruction_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_7")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // This instruction repeats ALTER inside an ALTER PROCEDURE statement. It only applies after
    // the designator, so it does not compete with the statement's own leading ALTER.
    result = consumeTokens(builder, 0, DB2_ALTER, DB2_PARAMETER);
    result = result && parseIdentifier(builder, level + 1);
    result = result && consumeTokens(builder, 0, DB2_SET, DB2_DATA, DB2_TYPE);
    result = result && Db2DdlParsing.type_element(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;

  }

  /**
   * ALTER procedure_designator alter_procedure_statement_2
   */
  public static boolean alter_procedure_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement")) return false;
    // This is a cheap first-token check before any marker is created. Input not starting with
    // ALTER is rejected without opening a section.
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_PROCEDURE_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && procedure_designator(builder, level + 1);
    // The pin sits after the designator, so ALTER followed by something that is not a procedure
    // designator fails cleanly and consumes nothing.
    pinned = result;
    result = result && alter_procedure_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once ALTER and the procedure designator have matched, this returns true even if no
    // instruction followed. Callers then treat the statement as this one and stop trying other
    // ALTER rules.
    return result || pinned;
  }

  /**
   * alter_procedure_instruction+
   */
  private static boolean alter_procedure_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_procedure_instruction(builder, level + 1);
    // One or more instructions. The first is required, and each later attempt that fails ends the
    // list without failing the whole rule. For example, two valid instructions followed by other
    // input parse twice, and the third attempt breaks with result still true.
    while (result) {
      // The position is taken before each attempt so the guard can detect an iteration that
      // consumed no tokens. Without that check, an instruction that matched empty input would loop
      // forever.
      int current_position_ = current_position_(builder);
      if (!alter_procedure_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_procedure_statement_2", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ADD ELEMENT string alter_security_label_component_instruction_3
   */
  static boolean alter_security_label_component_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction")) return false;
    // ADD is checked before the marker is opened, so other input fails without opening a section.
    if (!nextTokenIs(builder, DB2_ADD)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_ADD, DB2_ELEMENT);
    result = result && parseString(builder, level + 1);
    result = result && alter_security_label_component_instruction_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * alter_security_label_component_instruction_3_0?
   */
  private static boolean alter_security_label_component_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction_3")) return false;
    // Optional part. The element clause may be absent, so the inner result is ignored and this
    // always succeeds.
    alter_security_label_component_instruction_3_0(builder, level + 1);
    return true;
  }

  /**
   * array_element_clause
   * |	tree_element_clause
   */
  private static boolean alter_security_label_component_instruction_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction_3_0")) return false;
    boolean result = false;
    // The array element clause is tried before the tree element clause.
    result = array_element_clause(builder, level + 1);
    if (!result) {
      result = tree_element_clause(builder, level + 1);
    }
    return result;
  }

  /**
   * ALTER SECURITY LABEL COMPONENT security_label_component_reference alter_security_label_component_instruction
   */
  public static boolean alter_security_label_component_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && alter_security_label_component_statement_1(builder, level + 1);
    // The pin falls after SECURITY LABEL, not after ALTER. Input such as ALTER SECURITY POLICY
    // fails here without committing, so the sibling rule can still claim it.
    pinned = result;
    result = result && report_error_(builder, consumeToken(builder, DB2_COMPONENT));
    // The order pinned, then parse, then result keeps this call running after an earlier part
    // failed, so the parser still consumes the reference and the instruction. Putting result first
    // would short-circuit and skip them.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE)) && result;
    // This is also attempted whenever the statement is pinned, even if COMPONENT or the reference
    // was missing.
    result = pinned && alter_security_label_component_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * SECURITY LABEL
   */
  private static boolean alter_security_label_component_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_statement_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * 	ADD (SECURITY LABEL)? COMPONENT security_label_component_reference
   * 	|	(OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
   * 	|	(USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
   * */
  static boolean alter_security_policy_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // The three branches begin with different keywords (ADD, OVERRIDE or RESTRICT, USE or IGNORE),
    // so their order does not change which one matches.
    result = alter_security_policy_instruction_0(builder, level + 1);
    if (!result) {
      result = alter_security_policy_instruction_1(builder, level + 1);
      if (!result) {
        result = alter_security_policy_instruction_2(builder, level + 1);
      }
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ADD (SECURITY LABEL)? COMPONENT security_label_component_reference
  private static boolean alter_security_policy_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_ADD);
    result = result && alter_security_policy_instruction_0_1(builder, level + 1);
    result = result && consumeToken(builder, DB2_COMPONENT);
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (SECURITY LABEL)?
  private static boolean alter_security_policy_instruction_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_0_1")) return false;
    // Optional SECURITY LABEL. ADD COMPONENT c and ADD SECURITY LABEL COMPONENT c are both
    // accepted, and this always returns true.
    parseTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    return true;
  }

  // (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  private static boolean alter_security_policy_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction_1_0(builder, level + 1);
    // The five keywords must appear in exactly this order after OVERRIDE or RESTRICT.
    result = result && consumeTokens(builder, 0, DB2_NOT, DB2_AUTHORIZED, DB2_WRITE, DB2_SECURITY, DB2_LABEL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OVERRIDE
  // |	RESTRICT
  private static boolean alter_security_policy_instruction_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_OVERRIDE);
    if (!result) {
      result = consumeToken(builder, DB2_RESTRICT);
    }
    return result;
  }

  // (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
  private static boolean alter_security_policy_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction_2_0(builder, level + 1);
    result = result && alter_security_policy_instruction_2_1(builder, level + 1);
    result = result && consumeToken(builder, DB2_AUTHORIZATIONS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // USE
  // |	IGNORE
  private static boolean alter_security_policy_instruction_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2_0")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_USE);
    if (!result) {
      result = consumeToken(builder, DB2_IGNORE);
    }
    return result;
  }

  // GROUP
  // |	ROLE
  private static boolean alter_security_policy_instruction_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2_1")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_GROUP);
    if (!result) {
      result = consumeToken(builder, DB2_ROLE);
    }
    return result;
  }

  /**
   * ALTER SECURITY POLICY security_policy_reference alter_security_policy_statement_3
   */
  public static boolean alter_security_policy_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SECURITY_POLICY_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && alter_security_policy_statement_1(builder, level + 1);
    // The pin falls only after ALTER SECURITY POLICY. A bare ALTER followed by other keywords is
    // left for the other ALTER statement rules.
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    // The instruction list is tried whenever the prefix was pinned, even if the policy reference
    // failed.
    result = pinned && alter_security_policy_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * SECURITY POLICY
   */
  private static boolean alter_security_policy_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_SECURITY, DB2_POLICY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * alter_security_policy_instruction+
   */
  private static boolean alter_security_policy_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement_3")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction(builder, level + 1);
    // Same one-or-more loop as the procedure instructions. For example, ADD COMPONENT c USE ROLE
    // AUTHORIZATIONS yields two iterations: the ADD branch, then the USE branch.
    while (result) {
      int current_position_ = current_position_(builder);
      if (!alter_security_policy_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_security_policy_statement_3", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * 	alter_sequence_instruction_0
   * 	|	sequence_basic_option
   * */
  static boolean alter_sequence_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // RESTART is tried before the basic sequence options. The first matching branch wins.
    result = alter_sequence_instruction_0(builder, level + 1);
    if (!result) {
      result = Db2DdlParsing.sequence_basic_option(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // RESTART alter_sequence_instruction_0_1
  private static boolean alter_sequence_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_RESTART);
    result = result && alter_sequence_instruction_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_sequence_instruction_0_1_0?
  private static boolean alter_sequence_instruction_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0_1")) return false;
    // WITH and a number are optional, so a bare RESTART is a complete instruction. If WITH is
    // present but not followed by a number, the inner section rolls back, leaving RESTART alone
    // matched.
    alter_sequence_instruction_0_1_0(builder, level + 1);
    return true;
  }

  // WITH NUMBER
  private static boolean alter_sequence_instruction_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0_1_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_WITH);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER SEQUENCE sequence_reference alter_sequence_statement_3
   */
  public static boolean alter_sequence_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SEQUENCE_STATEMENT, null);
    // ALTER SEQUENCE is consumed as one run, and the statement pins only if both keywords match.
    result = consumeTokens(builder, 2, DB2_ALTER, DB2_SEQUENCE);
    pinned = result;
    // A bad sequence reference goes through report_error_ while the instruction list is still
    // attempted below.
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    result = pinned && alter_sequence_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * alter_sequence_instruction+
   */
  private static boolean alter_sequence_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_statement_3")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_sequence_instruction(builder, level + 1);
    // Same one-or-more loop, stopped by a failed instruction or by a pass that made no progress.
    while (result) {
      int current_position_ = current_position_(builder);
      if (!alter_sequence_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_sequence_statement_3", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER SERVER alter_server_statement_2 alter_server_statement_3
   */
  public static boolean alter_server_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SERVER_STATEMENT, null);
    // The pin covers ALTER SERVER as one run. Everything after it is parsed with recovery rather
    // than failing the statement.
    result = consumeTokens(builder, 2, DB2_ALTER, DB2_SERVER);
    pinned = result;
    // The TYPE or VERSION clause goes through report_error_. The options that follow are still
    // tried even if it is absent.
    result = result && report_error_(builder, alter_server_statement_2(builder, level + 1));
    result = pinned && alter_server_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // alter_server_statement_2_0
  // |	alter_server_statement_2_1
  private static boolean alter_server_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // The TYPE branch is tried first and the other branch only if TYPE does not match.
    result = alter_server_statement_2_0(builder, level + 1);
    if (!result) {
      result = alter_server_statement_2_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TYPE server_type alter_server_statement_2_0_2
  private static boolean alter_server_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_TYPE);
    result = result && Db2PlParsing.server_type(builder, level + 1);
    result = result && alter_server_statement_2_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_server_statement_2_0_2_0?
  private static boolean alter_server_statement_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2")) return false;
    // The VERSION clause after the server type is optional. This always returns true, so TYPE
    // alone is accepted.
    alter_server_statement_2_0_2_0(builder, level + 1);
    return true;
  }

  // VERSION server_version alter_server_statement_2_0_2_0_2
  private static boolean alter_server_statement_2_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_VERSION);
    result = result && Db2PlParsing.server_version(builder, level + 1);
    result = result && alter_server_statement_2_0_2_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_server_statement_2_0_2_0_2_0?
  private static boolean alter_server_statement_2_0_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2_0_2")) return false;
    // The trailing part after the server version is optional, and this always succeeds.
    alter_server_statement_2_0_2_0_2_0(builder, level + 1);
    return true;
  }
}
