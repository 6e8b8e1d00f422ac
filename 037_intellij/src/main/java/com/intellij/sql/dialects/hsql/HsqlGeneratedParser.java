/*
 * Parses HSQL source into a PSI tree through a PsiBuilder, choosing the top-level rule by the
 * element type requested and otherwise parsing a whole script statement by statement. parse runs
 * parseLight, which wraps the builder and opens a root section around parse_root_; every rule
 * after that takes the builder plus a depth l that each nested call raises by one for the
 * recursion guard. A statement is tried as a PL statement, then DDL, DML and other statements, and
 * a failed one is skipped up to the next token accepted by statement_recover_prefix. The list and
 * sequence helpers take Parser arguments, so the dialect's other rules can reuse them for any item
 * rule.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlGeneratedParser implements PsiParser, LightPsiParser {

  // The tree can only be taken from the builder after parseLight has closed its root section, so
  // the two calls must stay in this order.
  public ASTNode parse(IElementType userType, PsiBuilder builder) {
    parseLight(userType, builder);
    return builder.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The returned builder replaces b because later sections consult EXTENDS_SETS_ through it when
    // collapsing nested nodes; using the unwrapped builder would bypass that.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    final PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    final boolean result = parse_root_(t, b);
    // The root is closed as type t with pinned set and an always-true eat-more condition, so
    // tokens left after parse_root_ are still taken into the root instead of being lost, even when
    // result is false.
    SqlGeneratedParserUtil.exit_section_(b, 0, marker, t, result, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  // Dispatches on the requested type: HSQL_BLOCK_STATEMENT and HSQL_TABLE_ELEMENT_LIST go straight
  // to their single rules, and any other type, such as a whole file, is parsed as a script with
  // statement_parser_ called for each statement.
  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    final boolean result_;
    if (t == HSQL_BLOCK_STATEMENT) {
      result_ = HsqlPlParsing.block_statement(b, l + 1);
    }
    else if (t == HSQL_TABLE_ELEMENT_LIST) {
      result_ = HsqlDdlParsing.table_element_list(b, l + 1);
    }
    else {
      result_ = SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
    }
    return result_;
  }

  // Each Parser constant adapts a rule method to the Parser interface so it can be passed to the
  // list helpers or used as a recovery predicate; it adds one to l just as a direct call would.
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };

  static final Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };

  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover(b, l + 1);
    }
  };

  static final Parser pl_statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return pl_statement_recover_prefix(b, l + 1);
    }
  };

  // parseScript calls this once per statement of the script.
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement(b, l + 1);
    }
  };

  static final Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return index_column_ref(b, l + 1);
    }
  };

  // Four groups of element types: sequence generator options, expression kinds, query and table
  // expression kinds, and statement kinds. Types in one group count as extending each other when a
  // _COLLAPSE_ section closes: statement opens such a section typed HSQL_STATEMENT, and when its
  // one child is, say, an HSQL_SELECT_STATEMENT from the same group, the outer node is dropped
  // rather than nested.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_BASIC_SEQUENCE_GENERATOR_OPTION,
      HSQL_COMMON_SEQUENCE_GENERATOR_OPTION,
      HSQL_RESTART_SEQUENCE_GENERATOR_OPTION,
      HSQL_SEQUENCE_GENERATOR_OPTION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_BETWEEN_EXPRESSION,
      HSQL_BINARY_EXPRESSION,
      HSQL_BOOLEAN_LITERAL,
      HSQL_CASE_EXPRESSION,
      HSQL_DATE_LITERAL,
      HSQL_INTERVAL_LITERAL,
      HSQL_NUMERIC_LITERAL,
      HSQL_PARENTHESIZED_EXPRESSION,
      HSQL_SEQUENCE_VALUE_EXPRESSION,
      HSQL_SPECIAL_LITERAL,
      HSQL_TIMESTAMP_LITERAL,
      HSQL_TIME_LITERAL,
      HSQL_UNARY_EXPRESSION,
      HSQL_VALUE_REFERENCE,
      HSQL_WITH_TIME_ZONE_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_ATOM_QUERY_EXPRESSION,
      HSQL_COLUMN_ALIAS_DEFINITION,
      HSQL_EXPLICIT_TABLE_EXPRESSION,
      HSQL_EXPRESSION,
      HSQL_FROM_ALIAS_DEFINITION,
      HSQL_JOIN_EXPRESSION,
      HSQL_PARENTHESIZED_JOIN_EXPRESSION,
      HSQL_PARENTHESIZED_QUERY_EXPRESSION,
      HSQL_QUERY_EXPRESSION,
      HSQL_SELECT_ALIAS_DEFINITION,
      HSQL_SIMPLE_QUERY_EXPRESSION,
      HSQL_TABLE_ALIAS_DEFINITION,
      HSQL_TABLE_EXPRESSION,
      HSQL_TABLE_REFERENCE,
      HSQL_TRIGGER_ALIAS_DEFINITION,
      HSQL_UNION_EXPRESSION,
      HSQL_UNNEST_LATERAL_QUERY_EXPRESSION,
      HSQL_VALUES_EXPRESSION,
      HSQL_WITH_QUERY_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_ALTER_CATALOG_STATEMENT,
      HSQL_ALTER_CONSTRAINT_STATEMENT,
      HSQL_ALTER_DOMAIN_STATEMENT,
      HSQL_ALTER_INDEX_STATEMENT,
      HSQL_ALTER_ROUTINE_STATEMENT,
      HSQL_ALTER_SCHEMA_STATEMENT,
      HSQL_ALTER_SEQUENCE_STATEMENT,
      HSQL_ALTER_STATEMENT,
      HSQL_ALTER_TABLE_STATEMENT,
      HSQL_ALTER_TYPE_STATEMENT,
      HSQL_ALTER_USER_STATEMENT,
      HSQL_BACKUP_DATABASE_STATEMENT,
      HSQL_BLOCK_STATEMENT,
      HSQL_CALL_STATEMENT,
      HSQL_CASE_STATEMENT,
      HSQL_CHECKPOINT_STATEMENT,
      HSQL_COMMENT_STATEMENT,
      HSQL_COMMIT_STATEMENT,
      HSQL_CONNECT_STATEMENT,
      HSQL_CONTINUE_STATEMENT,
      HSQL_CREATE_ALIAS_STATEMENT,
      HSQL_CREATE_ASSERTION_STATEMENT,
      HSQL_CREATE_CHARACTER_SET_STATEMENT,
      HSQL_CREATE_COLLATION_STATEMENT,
      HSQL_CREATE_DOMAIN_STATEMENT,
      HSQL_CREATE_FUNCTION_STATEMENT,
      HSQL_CREATE_INDEX_STATEMENT,
      HSQL_CREATE_PROCEDURE_STATEMENT,
      HSQL_CREATE_ROLE_STATEMENT,
      HSQL_CREATE_SAVEPOINT_STATEMENT,
      HSQL_CREATE_SCHEMA_STATEMENT,
      HSQL_CREATE_SEQUENCE_STATEMENT,
      HSQL_CREATE_STATEMENT,
      HSQL_CREATE_SYNONYM_STATEMENT,
      HSQL_CREATE_TABLE_STATEMENT,
      HSQL_CREATE_TRANSLATION_STATEMENT,
      HSQL_CREATE_TRIGGER_STATEMENT,
      HSQL_CREATE_TYPE_STATEMENT,
      HSQL_CREATE_USER_STATEMENT,
      HSQL_CREATE_VIEW_STATEMENT,
      HSQL_DDL_STATEMENT,
      HSQL_DECLARE_HANDLER_STATEMENT,
      HSQL_DECLARE_STATEMENT,
      HSQL_DECLARE_VARIABLE_STATEMENT,
      HSQL_DELETE_STATEMENT,
      HSQL_DISCONNECT_STATEMENT,
      HSQL_DML_STATEMENT,
      HSQL_DROP_ASSERTION_STATEMENT,
      HSQL_DROP_CAST_STATEMENT,
      HSQL_DROP_CHARACTER_SET_STATEMENT,
      HSQL_DROP_COLLATION_STATEMENT,
      HSQL_DROP_DOMAIN_STATEMENT,
      HSQL_DROP_FUNCTION_STATEMENT,
      HSQL_DROP_INDEX_STATEMENT,
      HSQL_DROP_PROCEDURE_STATEMENT,
      HSQL_DROP_ROLE_STATEMENT,
      HSQL_DROP_ROUTINE_STATEMENT,
      HSQL_DROP_SCHEMA_STATEMENT,
      HSQL_DROP_SEQUENCE_STATEMENT,
      HSQL_DROP_STATEMENT,
      HSQL_DROP_SYNONYM_STATEMENT,
      HSQL_DROP_TABLE_STATEMENT,
      HSQL_DROP_TRANSLATION_STATEMENT,
      HSQL_DROP_TRIGGER_STATEMENT,
      HSQL_DROP_TYPE_STATEMENT,
      HSQL_DROP_USER_STATEMENT,
      HSQL_DROP_VIEW_STATEMENT,
      HSQL_EXIT_STATEMENT,
      HSQL_EXPLAIN_PLAN_STATEMENT,
      HSQL_FOR_LOOP_STATEMENT,
      HSQL_GENERAL_PL_STATEMENT,
      HSQL_GET_DIAGNOSTICS_STATEMENT,
      HSQL_GRANT_STATEMENT,
      HSQL_IF_STATEMENT,
      HSQL_INSERT_STATEMENT,
      HSQL_LOOP_STATEMENT,
      HSQL_MERGE_STATEMENT,
      HSQL_OPEN_CURSOR_STATEMENT,
      HSQL_OTHER_STATEMENT,
      HSQL_PL_STATEMENT,
      HSQL_REPEAT_LOOP_STATEMENT,
      HSQL_RESIGNAL_STATEMENT,
      HSQL_RETURN_STATEMENT,
      HSQL_REVOKE_STATEMENT,
      HSQL_ROLLBACK_STATEMENT,
      HSQL_SCRIPT_STATEMENT,
      HSQL_SELECT_STATEMENT,
      HSQL_SET_STATEMENT,
      HSQL_SHUTDOWN_STATEMENT,
      HSQL_SIGNAL_STATEMENT,
      HSQL_STATEMENT,
      HSQL_TRUNCATE_SCHEMA_STATEMENT,
      HSQL_TRUNCATE_TABLE_STATEMENT,
      HSQL_UPDATE_STATEMENT,
      HSQL_WHILE_LOOP_STATEMENT
    ),
  };

  // Requires a left parenthesis ahead and wraps a parenthesized, comma-separated list of column
  // references in an HSQL_REFERENCE_LIST node, e.g. "(a, b)" gives one list with two references.
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, HsqlDdlParsing.column_ref_parser_);
    exit_section_(b, m, HSQL_REFERENCE_LIST, r);
    return r;
  }

  // Parses items of _p separated by commas without parentheses, e.g. "x, y, z". Once the first
  // item parses the section is pinned, so a broken later item still leaves the list in the tree
  // and the method reports success.
  static boolean comma_list(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _p.parse(b, l);
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Repeats comma-plus-item until one fails; the empty-element guard ends the loop when an
  // iteration consumed nothing, so it cannot spin forever. Zero repetitions are fine, hence the
  // unconditional true.
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    // After a comma, a missing item becomes a reported error but this step still returns true, so
    // "a, , b" keeps going past the empty slot.
    p = r; // pin = HSQL_COMMA
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // A _NOT_ predicate: it consumes nothing and succeeds exactly when commaParenSemicolonFast fails
  // at the current position.
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, HSQL_EXPRESSION, true);
    return true;
  }

  // Same shape as column_list_as_ref_list, but each item may carry an ASC or DESC suffix.
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, HSQL_REFERENCE_LIST, r);
    return r;
  }

  // A column short reference with an optional ASC or DESC, e.g. "name DESC". If the reference
  // fails the marker is rolled back and nothing is consumed.
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The suffix is optional, so the result of the keyword match is ignored.
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC is tried first, then DESC; with neither present it returns false and consumes nothing.
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_ASC);
    if (!r) r = consumeToken(b, HSQL_DESC);
    return r;
  }

  // An _AND_ lookahead: runs nonEmpty and then rewinds, so it can gate a rule without consuming
  // tokens.
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Accepts a and b in either order with at least one present: a with optional b, or else b with
  // optional a. For input "B A", a fails and is rolled back, then b parses and a follows; with
  // neither present the result is false.
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  // Returns opt_seq bound to a and b as a Parser, so an optional sequence can itself be passed as
  // an argument to another helper.
  static Parser opt_seq_$(final Parser _a, final Parser _b) {
    return new Parser() {
      public boolean parse(final PsiBuilder b, final int l) {
        return opt_seq(b, l + 1, _a, _b);
      }
    };
  }

  // Accepts a with optional b, or b alone. For input "B", the a branch fails and is rolled back,
  // then b parses; with neither present the result is false.
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // A comma-separated list without parentheses whose items each go through p_list_item, so every
  // item gets that method's recovery; pinned on the first item.
  static boolean p_inner_list(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _p);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same loop as comma_list_1, but each item goes through p_list_item; p_list uses it for the
  // items after the first.
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Because p_item_0 always succeeds the section is pinned at once, so whenever the recursion
  // guard passes this returns true even if _item fails; the failure is reported and
  // paren_semicolon_recover_parser_ decides which tokens are skipped.
  static boolean p_item(PsiBuilder b, int l, final Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  // A parenthesized list with at least one item. Once '(' is consumed the section is pinned:
  // report_error_ records a broken item and parsing still continues through the tail and ')'. For
  // "(a b)" the item a parses, the tail finds no comma, ')' is missing at b, r becomes false and
  // the pinned list is kept.
  static boolean p_list(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r; // pin = HSQL_LEFT_PAREN
    // The first item goes through p_list_1_0_$, which pins before _p runs, so it always returns
    // true and p_list_item's recovery still applies after it.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_p)));
    // Writing "p && step && r" runs each later step even when an earlier one failed, as long as
    // '(' was consumed.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _p)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_list_1_0_$(final Parser _p) {
    return new Parser() {
      public boolean parse(final PsiBuilder b, final int l) {
        return p_list_1_0(b, l + 1, _p);
      }
    };
  }

  // Same always-pinned pattern as p_item but with no recovery parser of its own; returns true
  // whenever the recursion guard passes.
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  // Runs _item and then applies HsqlDdlParsing.comma_paren_semicolon_recover_parser_ on exit to
  // skip the tokens that predicate accepts.
  static boolean p_list_item(PsiBuilder b, int l, final Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, HsqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  // Like p_list, but the items are optional, so "()" is a complete list.
  static boolean p_opt_list(PsiBuilder b, int l, final Parser _p) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r; // pin = HSQL_LEFT_PAREN
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _p));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // An empty list is allowed, so the result of p_inner_list is ignored.
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _p);
    return true;
  }

  // A _NOT_ predicate over parenSemicolonFast; as the recovery parser of p_item it decides which
  // tokens are skipped after a failed item.
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Same as statement_recover, but with the PL prefix set, which adds block keywords as places
  // where parsing may resume.
  static boolean pl_statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, pl_statement_recover_prefix_parser_);
  }

  // Checks the general statement starts first, labels included, then PL keywords, including block
  // continuations and ends such as END, UNTIL, WHEN, ELSE and ELSEIF. SET and DECLARE appear in
  // both sets, so listing them again here never changes the result.
  static boolean pl_statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix")) return false;
    boolean r;
    r = statement_recover_prefix(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_BEGIN);
    if (!r) r = consumeToken(b, HSQL_CASE);
    if (!r) r = consumeToken(b, HSQL_DECLARE);
    if (!r) r = consumeToken(b, HSQL_FOR);
    if (!r) r = consumeToken(b, HSQL_IF);
    if (!r) r = consumeToken(b, HSQL_ITERATE);
    if (!r) r = consumeToken(b, HSQL_LEAVE);
    if (!r) r = consumeToken(b, HSQL_LOOP);
    if (!r) r = consumeToken(b, HSQL_OPEN);
    if (!r) r = consumeToken(b, HSQL_REPEAT);
    if (!r) r = consumeToken(b, HSQL_RESIGNAL);
    if (!r) r = consumeToken(b, HSQL_RETURN);
    if (!r) r = consumeToken(b, HSQL_SET);
    if (!r) r = consumeToken(b, HSQL_SIGNAL);
    if (!r) r = consumeToken(b, HSQL_WHILE);
    if (!r) r = consumeToken(b, HSQL_END);
    if (!r) r = consumeToken(b, HSQL_UNTIL);
    if (!r) r = consumeToken(b, HSQL_WHEN);
    if (!r) r = consumeToken(b, HSQL_ELSE);
    if (!r) r = consumeToken(b, HSQL_ELSEIF);
    return r;
  }

  // The PL rule runs first, so input matched by both it and statement_inner goes to the PL form.
  // On failure statement_recover_parser_ skips tokens up to the next accepted statement start. The
  // name "<statement>" is the one used in expected-token messages.
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_STATEMENT, "<statement>");
    r = HsqlPlParsing.general_pl_statement(b, l + 1);
    if (!r) r = statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // The first rule that succeeds wins, in the order DDL, DML, other.
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    r = HsqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = HsqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = HsqlOtherParsing.other_statement(b, l + 1);
    return r;
  }

  static boolean statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  // Recognises tokens that can start a statement: first a "label:" prefix, then single keywords,
  // including '(' so that a parenthesized query also counts. The outer marker rolls back whatever
  // a failed attempt consumed.
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_recover_prefix_0(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_ALTER);
    if (!r) r = consumeToken(b, HSQL_CREATE);
    if (!r) r = consumeToken(b, HSQL_DECLARE);
    if (!r) r = consumeToken(b, HSQL_DROP);
    if (!r) r = consumeToken(b, HSQL_GRANT);
    if (!r) r = consumeToken(b, HSQL_REVOKE);
    if (!r) r = consumeToken(b, HSQL_LEFT_PAREN);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_MERGE);
    if (!r) r = consumeToken(b, HSQL_SELECT);
    if (!r) r = consumeToken(b, HSQL_TABLE);
    if (!r) r = consumeToken(b, HSQL_TRUNCATE);
    if (!r) r = consumeToken(b, HSQL_UPDATE);
    if (!r) r = consumeToken(b, HSQL_VALUES);
    if (!r) r = consumeToken(b, HSQL_WITH);
    if (!r) r = consumeToken(b, HSQL_BACKUP);
    if (!r) r = consumeToken(b, HSQL_CHECKPOINT);
    if (!r) r = consumeToken(b, HSQL_COMMENT);
    if (!r) r = consumeToken(b, HSQL_COMMIT);
    if (!r) r = consumeToken(b, HSQL_CONNECT);
    if (!r) r = consumeToken(b, HSQL_DISCONNECT);
    if (!r) r = consumeToken(b, HSQL_EXPLAIN);
    if (!r) r = consumeToken(b, HSQL_GET);
    if (!r) r = consumeToken(b, HSQL_ROLLBACK);
    if (!r) r = consumeToken(b, HSQL_SAVEPOINT);
    if (!r) r = consumeToken(b, HSQL_SCRIPT);
    if (!r) r = consumeToken(b, HSQL_SET);
    if (!r) r = consumeToken(b, HSQL_SHUTDOWN);
    if (!r) r = consumeToken(b, HSQL_CALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // An identifier followed by a colon, e.g. "lbl:" before BEGIN; if the colon is missing the
  // marker gives the identifier back.
  private static boolean statement_recover_prefix_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, HSQL_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A table reference followed by a parenthesized index column list, built as
  // HSQL_TABLE_COLUMN_LIST, e.g. "t (a ASC, b)". It is pinned after the table reference, so a
  // missing list is reported but the node is kept.
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Like table_index_column_list, but the column list is optional and its items take no ASC or
  // DESC, so "t" alone is complete.
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The column list is optional, so its result is ignored.
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

}
