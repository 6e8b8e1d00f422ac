package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings("StatementWithEmptyBody")
public class VertDdlParsing {

  /**
   * Wraps alter_table_instruction as a Parser so that comma_list can call it once per element;
   * each call goes one level deeper.
   */
  static final Parser alter_table_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };

  // VERT_AUTO
  //     | VERT_DIRECT
  //     | VERT_TRICKLE
  private static boolean alter_table_instruction_12_1_1_1(PsiBuilder b, int l) {
    // The recursion guard fails the rule at once when nesting level l is too deep, rather than
    // descending further. Every method below starts with the same check.
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_1_1")) return false;
    boolean r;
    // Ordered alternatives: the first token that matches wins and the rest are not tried.
    r = consumeToken(b, VERT_AUTO);
    if (!r) r = consumeToken(b, VERT_DIRECT);
    if (!r) r = consumeToken(b, VERT_TRICKLE);
    return r;
  }

  // VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  //     | VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE)
  private static boolean alter_table_instruction_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with its own keyword (ACTIVEPAGECOUNT or STORAGE), and neither
    // consumes anything when that keyword is absent. So trying the second after the first fails
    // starts from the same position.
    r = alter_table_instruction_12_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_12_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE)
  private static boolean alter_table_instruction_12_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_1")) return false;
    boolean r, p;
    // Pinned section: p records whether the leading keyword matched.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_STORAGE);
    p = r;
    r = r && alter_table_instruction_12_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once STORAGE is consumed, the rule reports success even if the storage mode is missing. The
    // error stays in the tree, and the enclosing alternative is not retried.
    return r || p;
  }

  // VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  private static boolean alter_table_instruction_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_ACTIVEPAGECOUNT);
    p = r;
    r = r && alter_table_instruction_12_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT|NUMBER
  private static boolean alter_table_instruction_12_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_DEFAULT);
    // DEFAULT is checked before a number literal.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_SET (VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  //     | VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE))
  private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SET is the pin. SET with no valid option after it still counts as this instruction.
    r = consumeToken(b, VERT_SET);
    p = r;
    r = r && alter_table_instruction_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_2")) return false;
    // The result is ignored because cascade_restrict is optional. The method returns true whether
    // or not it matched.
    cascade_restrict(b, l + 1);
    return true;
  }

  // VERT_CONSTRAINT constraint_name cascade_restrict?
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // Chained as p && next && r, so the optional CASCADE/RESTRICT is still parsed after CONSTRAINT
    // even when the constraint name was missing. Keeping r last stops a missing name from
    // short-circuiting the call.
    r = p && alter_table_instruction_1_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_table_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // VERT_COLUMN? if_exists_clause? column_name cascade_restrict?
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // alter_table_instruction_1_1_1_0 returns true unless the recursion guard trips. So p is true
    // in practice, and this alternative succeeds even when nothing is consumed.
    r = alter_table_instruction_1_1_1_0(b, l + 1);
    p = r;
    r = r && report_error_(b, alter_table_instruction_1_1_1_1(b, l + 1));
    // The column reference is parsed whenever p is set. A missing name is reported but does not
    // stop the trailing cascade_restrict.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_table_instruction_1_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN?
  private static boolean alter_table_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_0")) return false;
    consumeToken(b, VERT_COLUMN);
    return true;
  }

  // VERT_ALTER (VERT_CONSTRAINT constraint_name constraint_state_clause
  //     | VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...))
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_ALTER);
    p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_CONSTRAINT constraint_name constraint_state_clause
  //     | VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...)
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_CONSTRAINT constraint_name constraint_state_clause
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // constraint_state_clause is attempted even if the constraint name was missing, so the state
    // keywords still land in this node.
    r = p && constraint_state_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...)
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_COLUMN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // The DROP/SET tail is parsed even after a missing column name.
    r = p && alter_table_instruction_2_1_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DROP (VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING)
  //     | VERT_SET (VERT_DEFAULT VERT_USING? value_expression | VERT_NOT VERT_NULL | VERT_USING value_expression | VERT_DATA VERT_TYPE type_element)
  private static boolean alter_table_instruction_2_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_1_2_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DROP (VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING)
  private static boolean alter_table_instruction_2_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DROP);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING
  private static boolean alter_table_instruction_2_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP DEFAULT [USING] is tried before DROP NOT NULL and DROP SET USING.
    r = alter_table_instruction_2_1_1_2_0_1_0(b, l + 1);
    // Pin index 1: once NOT matches, a missing NULL is reported as an error instead of failing the
    // alternative.
    if (!r) r = parseTokens(b, 1, VERT_NOT, VERT_NULL);
    if (!r) r = parseTokens(b, 1, VERT_SET, VERT_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DEFAULT VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEFAULT);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_0_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1_0_1")) return false;
    consumeToken(b, VERT_USING);
    return true;
  }

  // VERT_SET (VERT_DEFAULT VERT_USING? value_expression | VERT_NOT VERT_NULL | VERT_USING value_expression | VERT_DATA VERT_TYPE type_element)
  private static boolean alter_table_instruction_2_1_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_SET);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT VERT_USING? value_expression
  //     | VERT_NOT VERT_NULL
  //     | VERT_USING value_expression
  //     | VERT_DATA VERT_TYPE type_element
  private static boolean alter_table_instruction_2_1_1_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT [USING] expr comes before the bare USING expr alternative, so DEFAULT USING x is
    // always taken by the first.
    r = alter_table_instruction_2_1_1_2_1_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 1, VERT_NOT, VERT_NULL);
    if (!r) r = alter_table_instruction_2_1_1_2_1_1_2(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DEFAULT VERT_USING? value_expression
  private static boolean alter_table_instruction_2_1_1_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEFAULT);
    p = r;
    r = r && report_error_(b, alter_table_instruction_2_1_1_2_1_1_0_1(b, l + 1));
    // The value expression is required after DEFAULT. It is parsed even when the optional USING
    // step reported an error.
    r = p && VertExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_0_1")) return false;
    consumeToken(b, VERT_USING);
    return true;
  }

  // VERT_USING value_expression
  private static boolean alter_table_instruction_2_1_1_2_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_USING);
    p = r;
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DATA VERT_TYPE type_element
  private static boolean alter_table_instruction_2_1_1_2_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DATA pins the alternative; TYPE and the type element are then expected.
    r = consumeTokens(b, 1, VERT_DATA, VERT_TYPE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause VERT_REORGANIZE?
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The partition clause is the pin. REORGANIZE after it is optional.
    r = VertDmlParsing.partition_by_clause(b, l + 1);
    p = r;
    r = r && alter_table_instruction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_REORGANIZE?
  private static boolean alter_table_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1")) return false;
    consumeToken(b, VERT_REORGANIZE);
    return true;
  }

  // VERT_FORCE VERT_OUTER NUMBER
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FORCE alone commits the call. OUTER and the number are then reported if missing.
    r = consumeTokens(b, 1, VERT_FORCE, VERT_OUTER);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_ALTER VERT_TABLE table_name (alter_multiple_tables_tail | comma_list(alter_table_instruction))
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Cheap look-ahead so that no marker is opened unless the statement starts with ALTER.
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    // The section's node type makes the whole range a VERT_ALTER_TABLE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, VERT_ALTER_TABLE_STATEMENT, null);
    // Pin 2 on a two-token list means both ALTER and TABLE must match before the statement is
    // pinned. ALTER followed by anything else fails here and leaves the input for other statement
    // rules.
    r = consumeTokens(b, 2, VERT_ALTER, VERT_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is parsed even when the table reference was missing, so the rest of the
    // statement is still structured.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_multiple_tables_tail | comma_list(alter_table_instruction)
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The multiple-tables tail is tried before the comma-separated instruction list.
    r = alter_multiple_tables_tail(b, l + 1);
    if (!r) r = VertGeneratedParser.comma_list(b, l + 1, alter_table_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause | alter_user_option+
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RENAME TO is tried before the option list.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first option is required, and further options are collected in the loop.
    r = alter_user_option(b, l + 1);
    while (r) {
      // The position is recorded so the guard can stop the loop if an option succeeded without
      // consuming input, which would otherwise repeat forever.
      int c = current_position_(b);
      if (!alter_user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // create_user_option | options allowed only in ALTER USER
  public static boolean alter_user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option")) return false;
    boolean r;
    // The frame name "<alter user option>" is what error messages show when none of the
    // alternatives match.
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_ALTER_USER_OPTION, "<alter user option>");
    // Options shared with CREATE USER come first; the ALTER-only alternatives follow in order.
    r = create_user_option(b, l + 1);
    if (!r) r = alter_user_option_1(b, l + 1);
    if (!r) r = alter_user_option_2(b, l + 1);
    if (!r) r = alter_user_option_3(b, l + 1);
    if (!r) r = alter_user_option_4(b, l + 1);
    // Not pinned: a partial match leaves nothing committed, and the caller sees plain failure.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
