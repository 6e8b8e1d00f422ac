/*
 * Parses this SQL dialect's query and data-change statements into a PsiBuilder tree: SELECT with
 * set operators, joins and clauses, plus INSERT, UPDATE, DELETE, MERGE and TRUNCATE. Each rule is
 * a static method taking the builder and a nesting level. It opens a section with enter_section_,
 * tries its parts left to right, then calls exit_section_ to finish a node, roll tokens back, or
 * keep them with reported errors once the pin flag p is set. dml_statement is the statement entry;
 * queries run through top_query_expression, query_expression, simple_query_expression,
 * table_expression, from_clause and join_expression. Beyond final Parser fields, rules share only
 * the builder and its error state.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.vertica.VertExpressionParsing.*;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * All members are static and every field is final, so the class keeps no mutable state of its own;
 * rules call each other directly or through the Parser fields.
 */
public class VertDmlParsing {

  /**
   * Adapts braced_recover to the Parser interface so b_item_inner can give it to exit_section_ as
   * the recovery predicate; like every wrapper here it adds one to the level it receives before
   * delegating.
   */
  final static GeneratedParserUtilBase.Parser braced_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return braced_recover(b, l + 1);
    }
  };

  /**
   * Lets extra_value_expressions hand the one-or-more loop in extra_value_expressions_0_1 to
   * parseAndMarkError.
   */
  final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };

  /**
   * Wrapped so extra_join_condition can pass the ON rule to parseAndMarkError; it is tried before
   * the USING wrapper below.
   */
  final static GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return join_condition_clause(b, l + 1);
    }
  };

  /**
   * Second choice for extra_join_condition, reached only when the ON attempt returns false.
   */
  final static GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return using_clause(b, l + 1);
    }
  };

  // {_item} - group of elements inside braces
  static boolean b_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _item) {
    // Parses '{' item '}' for whatever item rule is passed in; oj_join_expression is the caller.
    // recursion_guard_ returns false once the level passes the library's depth limit, which stops
    // runaway recursion on deeply nested input; every rule in this class starts with it.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "b_item")) return false;
    // Cheap peek before any marker is made, so input that does not start with '{' costs nothing
    // and leaves no trace.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_BRACE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_BRACE);
    // Once '{' is consumed the section is pinned: from here it answers true even if the rest is
    // broken, so the caller does not try other alternatives over the same tokens.
    boolean p = r;

    // A failing item is reported where it stands instead of aborting, so the closing brace is
    // still looked for.
    r = r && VertGeneratedParserUtil.report_error_(b, b_item_inner(b, l + 1, _item));
    // The order p && brace && r makes the '}' attempt run whenever '{' was read, even after the
    // item failed. For '{ }' the item fails and is reported, '}' is still consumed, and the method
    // returns true through p.
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_BRACE) && r;

    // With r or p true the tokens stay; with both false, which can only happen when '{' itself was
    // not read, the section rolls back.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  static boolean b_item_inner(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _item) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "b_item_inner")) return false;
    // Own section around the item so a recovery predicate can be attached to it without affecting
    // the braces.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = _item.parse(b, l);
    // Passing braced_recover_parser_ makes the library skip tokens as errors after the item while
    // braced_recover holds, that is until ';', '}' or end of input. For '{ OJ t extra }' the stray
    // 'extra' is swallowed as an error and b_item then finds the '}'.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, braced_recover_parser_);
    return r;
  }

  // !(";" | "}")
  static boolean braced_recover(PsiBuilder b, int l) {
    // Negative lookahead used as a recovery predicate: true while the next token is neither ';'
    // nor '}'.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "braced_recover")) return false;
    // The _NOT_ frame rolls back whatever braced_recover_0 consumed, so the predicate never moves
    // the builder.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r = !braced_recover_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ";" | "}"
  private static boolean braced_recover_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "braced_recover_0")) return false;
    // consumeTokenFast is enough here: no completion variants are needed for tokens the lookahead
    // frame rolls back.
    boolean r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SEMICOLON);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_RIGHT_BRACE);
    return r;
  }

  /* ********************************************************** */
  // from_table comma_join_expression_1
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // One or more FROM items separated by commas, the body of FROM. Each item goes through
    // from_table, so it may be an '{ OJ ... }' group or a chain of explicit joins.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    // With _COLLAPSE_ the library may fold this VERT_JOIN_EXPRESSION section into the single node
    // below it instead of adding another layer when no comma follows.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(b, l + 1);
    // The first item pins the list, so a broken tail after it is reported rather than unwinding
    // the whole FROM.
    boolean p = r;
    r = r && comma_join_expression_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_join_expression_1_0*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // Zero-or-more loop that always returns true, so a list with one item is complete.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    while (true) {
      // Position before each attempt, checked by empty_element_parsed_guard_ afterwards: an
      // iteration that reports success without consuming anything ends the loop instead of
      // spinning forever.
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  // "," report_error_(clearVariants()) from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // The comma pins each step, so 'FROM a,' with nothing after it still returns true here, with
    // the absent item reported.
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    // The clearVariants result is passed through report_error_ between the comma and the next
    // item.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.clearVariants(b, l + 1));
    // Runs whenever the comma was read, even if the step before it failed, so the next item is
    // always attempted.
    r = p && from_table(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma | &left_paren comma
  static boolean comma_or_paren(PsiBuilder b, int l) {
    // Separator rule that parseListAsTree uses between row constructors in a VALUES list.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    // Returns false with no marker and nothing consumed unless the next token is a comma.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // Plain marker: dropped on success, rolled back on failure.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren comma
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_1_0(b, l + 1);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // _AND_ frame: a positive lookahead for '(' whose consumed token is rolled back, so the
    // lookahead itself never moves the builder.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // cross join
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    // CROSS JOIN operator for join_expression_0.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_CROSS)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // Pin index 1: once CROSS is consumed the pair is committed, so a missing JOIN is reported as
    // an error while the call still counts as matched.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{VertTypes.VERT_CROSS, VertTypes.VERT_JOIN});
    boolean p = r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause [where_clause]
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // DELETE body: FROM table, then an optional WHERE. delete_statement_inner calls it after
    // consuming DELETE, so it starts at FROM.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_FROM)) return false;
    // Named VERT_DELETE_DML_INSTRUCTION; delete_from_clause pins it, so the node is kept as soon
    // as FROM has been read.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DELETE_DML_INSTRUCTION, null);
    boolean r = delete_from_clause(b, l + 1);
    boolean p = r;
    // The WHERE step always returns true once its guard passes, so r afterwards reflects only the
    // FROM part.
    r = r && delete_dml_instruction_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [where_clause]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    // Result ignored: where_clause returns false before consuming anything when WHERE is absent,
    // so skipping it is harmless.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_reference
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    // FROM followed by one table reference, built as a VERT_DELETE_FROM_CLAUSE node around an
    // SQL_TABLE_REFERENCE.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_FROM)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_,
      VertTypes.VERT_DELETE_FROM_CLAUSE, null);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM);
    boolean p = r;
    // If no table follows FROM the node is still finished because FROM pinned it, and the error
    // marks where the table was expected.
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement(PsiBuilder b, int l) {
    // Statement-level DELETE. The plain marker finishes VERT_DELETE_STATEMENT only if the inner
    // rule succeeds; that rule is pinned on DELETE, so DELETE with a broken tail still yields a
    // statement node.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DELETE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = delete_statement_inner(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_DELETE_STATEMENT, r);
    return r;
  }

  // DELETE delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    // DELETE keyword then the body, as an unnamed rule so delete_statement can wrap it in the
    // statement node.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DELETE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    boolean p = r;
    r = r && delete_dml_instruction(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement|insert_statement|update_statement|delete_statement|merge_statement|truncate_table_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Statement dispatcher: tries each DML kind in a fixed order and stops at the first that
    // matches.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    // With _COLLAPSE_ the library may fold this VERT_DML_STATEMENT layer into the single statement
    // node beneath it.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_DML_STATEMENT, "<dml statement>");
    // SELECT comes first and has no leading-token check, so every later kind is reached only after
    // select_statement fails and rolls back. For 'DELETE FROM t', select_statement fails without
    // consuming, INSERT and UPDATE fail their peeks, and delete_statement matches.
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    // Not pinned: if no kind matches, the section rolls back and the caller gets false with
    // nothing consumed.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean expr_or_list(PsiBuilder b, int l) {
    // No section of its own: grouping_element and the ROLLUP/CUBE lists reach value_expression
    // through this rule.
    return VertExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean extra_join_condition(PsiBuilder b, int l) {
    // Optional condition after CROSS or NATURAL joins: an ON expression, otherwise a USING column
    // list.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_join_condition")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // ON is tried first; both attempts go through parseAndMarkError with a label naming the
    // clause.
    boolean r = VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "ON clause", join_condition_clause_parser_);
    if (!r) r = VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "USING clause", using_clause_parser_);
    // Plain marker: kept if either clause matched, rolled back otherwise; callers ignore the
    // result, so having no condition is fine.
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ([AS] select_alias_condition value_expression)+
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Extra expressions that may follow a select target and its alias, each optionally led by AS;
    // the loop is handed to parseAndMarkError with the label 'value'.
    return VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_
    );
  }

  // ([AS] select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // One-or-more: the first element must match, or the plain marker rolls the whole attempt back.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = extra_value_expressions_0_1_0(b, l + 1);
    // Further elements are taken while they match and advance the position.
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS] select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Optional AS first; it always succeeds, so the real entry test is the keyword check that
    // follows.
    boolean r = extra_value_expressions_0_1_0_0(b, l + 1);
    // select_alias_condition refuses keywords such as FROM, WHERE or UNION, so 'SELECT a FROM t'
    // never reads FROM as an extra expression. If it fails after AS was read, the plain marker
    // rolls AS back too.
    r = r && select_alias_condition(b, l + 1);
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // Consumes AS if present and ignores the outcome.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AS);
    return true;
  }

  /* ********************************************************** */
  // (RANGE|ROWS) (frame_pos | BETWEEN frame_pos AND frame_pos)
  public static boolean frame_clause(PsiBuilder b, int l) {
    // Window frame: RANGE or ROWS, then one bound or BETWEEN bound AND bound; used by
    // window_body_inner.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause")) return false;
    // The label passed to nextTokenIs names the expected element in error messages when neither
    // keyword is present.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "<frame clause>", VertTypes.VERT_RANGE, VertTypes.VERT_ROWS)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_,
      VertTypes.VERT_FRAME_CLAUSE, "<frame clause>");
    boolean r = frame_clause_0(b, l + 1);
    // RANGE or ROWS pins the clause; a broken bound after it is reported while the clause node is
    // kept.
    boolean p = r;
    r = r && frame_clause_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RANGE|ROWS
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RANGE);
    // Single-token branches, so trying RANGE before ROWS does not change what matches.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    return r;
  }

  // frame_pos | BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1")) return false;
    // Single bound first, then the BETWEEN form. For 'ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT
    // ROW', if the single-bound attempt fails at BETWEEN its marker rolls back and
    // frame_clause_1_1 reads BETWEEN, UNBOUNDED PRECEDING, AND and CURRENT ROW.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = frame_pos(b, l + 1);
    if (!r) r = frame_clause_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // No pin: all four parts must match, or the plain marker rolls back to BETWEEN.
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_BETWEEN);
    r = r && frame_pos(b, l + 1);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AND);
    r = r && frame_pos(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT ROW | (UNBOUNDED|expr) (PRECEDING|FOLLOWING)
  static boolean frame_pos(PsiBuilder b, int l) {
    // One frame bound: CURRENT ROW, or UNBOUNDED or an expression followed by PRECEDING or
    // FOLLOWING.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // parseTokens with pin 0 needs both CURRENT and ROW; 'CURRENT' alone is rolled back so the
    // other branch can run from the same token.
    boolean r = VertGeneratedParserUtil.parseTokens(b, 0, VertTypes.VERT_CURRENT, VertTypes.VERT_ROW);
    if (!r) r = frame_pos_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (UNBOUNDED|expr) (PRECEDING|FOLLOWING)
  private static boolean frame_pos_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Both halves are required; the marker rolls back the value if no direction keyword follows.
    boolean r = frame_pos_1_0(b, l + 1);
    r = r && frame_pos_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED|expr
  private static boolean frame_pos_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_0")) return false;
    boolean r;
    // UNBOUNDED is consumed as the keyword before value_expression gets a chance at it.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UNBOUNDED);
    if (!r) r = VertExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  // PRECEDING|FOLLOWING
  private static boolean frame_pos_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_1")) return false;
    boolean r;
    // Exactly one of PRECEDING or FOLLOWING is required.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRECEDING);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOLLOWING);
    return r;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead guarding FROM-item aliases: true when the next token is none of the
    // keywords in from_alias_condition_0. For 't LEFT JOIN u' the LEFT token makes it false, so
    // from_alias_definition fails and join_expression_0 sees LEFT as a join operator.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    // _NOT_ frame: the token tested is rolled back whatever the outcome.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r = !from_alias_condition_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }


    /**
     * Wrapper for expr_or_list, handed to p_list by the ROLLUP and CUBE branch of
     * grouping_element.
     */
    final static GeneratedParserUtilBase.Parser expr_or_list_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return expr_or_list(b, l +1); } };
    /**
     * Used by group_by_clause's comma list and, recursively, by GROUPING SETS lists.
     */
    final static GeneratedParserUtilBase.Parser grouping_element_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return grouping_element(b, l +1); } };
    /**
     * Lookahead parser that insert_into_column_list_guard passes to otherBranchGuard.
     */
    final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return insert_into_column_list_guard_0_0(b, l +1); } };
    /**
     * value_expression wrapper for the HAVING and PARTITION BY lists and for order_expression.
     */
    static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return VertExpressionParsing.value_expression(b, l + 1);
    }
  };

    /**
     * Keywords that end a FROM item; any of them makes from_alias_condition false.
     * consumeTokenFast records no completion variants, which suits a lookahead whose frame rolls
     * the token back.
     */
    private static boolean from_alias_condition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
        boolean r;
        r = consumeTokenFast(b, VERT_CROSS);
        if (!r) r = consumeTokenFast(b, VERT_ENCODED);
        if (!r) r = consumeTokenFast(b, VERT_EXCEPT);
        if (!r) r = consumeTokenFast(b, VERT_FOR);
        if (!r) r = consumeTokenFast(b, VERT_FULL);
        if (!r) r = consumeTokenFast(b, VERT_GROUP);
        if (!r) r = consumeTokenFast(b, VERT_HAVING);
        if (!r) r = consumeTokenFast(b, VERT_INNER);
        if (!r) r = consumeTokenFast(b, VERT_INTERSECT);
        if (!r) r = consumeTokenFast(b, VERT_JOIN);
        if (!r) r = consumeTokenFast(b, VERT_KSAFE);
        if (!r) r = consumeTokenFast(b, VERT_LEFT);
        if (!r) r = consumeTokenFast(b, VERT_LIMIT);
        if (!r) r = consumeTokenFast(b, VERT_MATCH);
        if (!r) r = consumeTokenFast(b, VERT_MINUS);
        if (!r) r = consumeTokenFast(b, VERT_NATURAL);
        if (!r) r = consumeTokenFast(b, VERT_OFFSET);
        if (!r) r = consumeTokenFast(b, VERT_ON);
        if (!r) r = consumeTokenFast(b, VERT_ORDER);
        if (!r) r = consumeTokenFast(b, VERT_OVER);
        if (!r) r = consumeTokenFast(b, VERT_RIGHT);
        if (!r) r = consumeTokenFast(b, VERT_SEGMENTED);
        if (!r) r = consumeTokenFast(b, VERT_SELECT);
        if (!r) r = consumeTokenFast(b, VERT_TABLESAMPLE);
        if (!r) r = consumeTokenFast(b, VERT_TIMESERIES);
        if (!r) r = consumeTokenFast(b, VERT_UNION);
        if (!r) r = consumeTokenFast(b, VERT_UNSEGMENTED);
        if (!r) r = consumeTokenFast(b, VERT_USING);
        if (!r) r = consumeTokenFast(b, VERT_WHERE);
        if (!r) r = consumeTokenFast(b, VERT_WINDOW);
        return r;
    }

    /**
     * Alias after a FROM item or MERGE target: optional AS, an identifier that is not a stop
     * keyword, then an optional column alias list.
     */
    public static boolean from_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition")) return false;
        boolean r;
        // Not pinned: without an acceptable identifier the whole rule fails, and its result is
        // false.
        Marker m = enter_section_(b, l, 2, VERT_FROM_ALIAS_DEFINITION, "<from alias definition>");
        r = from_alias_definition_0(b, l + 1);
        // Checked after the optional AS, so 'AS LIMIT' is refused just like a bare 'LIMIT'.
        r = r && from_alias_condition(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        r = r && from_alias_definition_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean from_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
        consumeToken(b, VERT_AS);
        return true;
    }

    private static boolean from_alias_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
        // Result ignored: the alias may carry a column list, as in 'AS x(a, b)', or none.
        VertDdlParsing.column_alias_list(b, l + 1);
        return true;
    }

    /**
     * FROM followed by one or more comma-separated FROM items, pinned on FROM.
     */
    public static boolean from_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_clause")) return false;
        if (!nextTokenIs(b, VERT_FROM)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_FROM_CLAUSE, null);
        r = consumeToken(b, VERT_FROM);
        p = r;
        r = r && comma_join_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * One FROM item: an '{ OJ ... }' group when the next token is '{', otherwise an explicit join
     * chain.
     */
    static boolean from_table(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_table")) return false;
        boolean r;
        r = oj_join_expression(b, l + 1);
        // g = -1 lets join_expression_0 accept every join operator on this outermost chain.
        if (!r) r = join_expression(b, l + 1, -1);
        return r;
    }

    /**
     * GROUP BY followed by a comma list of grouping elements.
     */
    public static boolean group_by_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_clause")) return false;
        if (!nextTokenIs(b, VERT_GROUP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_GROUP_BY_CLAUSE, null);
        // Pin index 1: once GROUP is read, a missing BY is reported and the clause goes on.
        r = consumeTokens(b, 1, VERT_GROUP, VERT_BY);
        p = r;
        r = r && VertGeneratedParser.comma_list(b, l + 1, grouping_element_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (rollup | cube) list | grouping sets list | LEFT_PAREN RIGHT_PAREN | expr_or_list
    static boolean grouping_element(PsiBuilder b, int l) {
        // One grouping element; alternatives are tried in order, and each failed one is rolled
        // back by its own section or token helper before the next starts.
        if (!recursion_guard_(b, l, "grouping_element")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = grouping_element_0(b, l + 1);
        if (!r) r = grouping_element_1(b, l + 1);
        // The empty set '()' needs both tokens (pin 2 equals the token count, so nothing commits
        // early) and is tried before the expression branch, so it never reaches value_expression.
        if (!r) r = parseTokens(b, 2, VERT_LEFT_PAREN, VERT_RIGHT_PAREN);
        // Plain expressions come last, such as the 'a' in 'GROUP BY a, ROLLUP(b, c)'.
        if (!r) r = expr_or_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (rollup | cube) p_list(expr_or_list)
    private static boolean grouping_element_0(PsiBuilder b, int l) {
        // ROLLUP or CUBE followed by a parenthesised expression list; the keyword pins it.
        if (!recursion_guard_(b, l, "grouping_element_0")) return false;
        Marker m = enter_section_(b, l, 0);
        boolean r, p;
        r = grouping_element_0_0(b, l + 1);
        p = r;
        r = r && VertGeneratedParser.p_list(b, l + 1, expr_or_list_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // rollup | cube
    private static boolean grouping_element_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grouping_element_0_0")) return false;
        boolean r;
        r = consumeToken(b, VERT_ROLLUP);
        if (!r) r = consumeToken(b, VERT_CUBE);
        return r;
    }

    // grouping sets p_list(grouping_element)
    private static boolean grouping_element_1(PsiBuilder b, int l) {
        // GROUPING SETS followed by a parenthesised list of grouping elements, which may nest more
        // ROLLUP, CUBE or GROUPING SETS entries through grouping_element_parser_.
        if (!recursion_guard_(b, l, "grouping_element_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        // Pin index 1: after GROUPING, a missing SETS is reported and the branch is kept.
        r = consumeTokens(b, 1, VERT_GROUPING, VERT_SETS);
        p = r;
        r = r && VertGeneratedParser.p_list(b, l + 1, grouping_element_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * HAVING followed by a comma list of expressions, pinned on HAVING.
     */
    public static boolean having_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "having_clause")) return false;
        if (!nextTokenIs(b, VERT_HAVING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_HAVING_CLAUSE, null);
        r = consumeToken(b, VERT_HAVING);
        p = r;
        r = r && VertGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * AT clause before a query: AT EPOCH LATEST, AT EPOCH number, or AT TIME string.
     */
    public static boolean historical_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause")) return false;
        if (!nextTokenIs(b, VERT_AT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_HISTORICAL_CLAUSE, null);
        r = consumeToken(b, VERT_AT);
        p = r;
        // If neither form follows AT, the error is reported and the pinned clause is still
        // finished.
        r = r && historical_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // epoch_historical | time_historical
    private static boolean historical_clause_1(PsiBuilder b, int l) {
        // EPOCH form first, then TIME; each is pinned on its own keyword.
        if (!recursion_guard_(b, l, "historical_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = historical_clause_1_0(b, l + 1);
        if (!r) r = historical_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // epoch latest_or_number
    private static boolean historical_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, VERT_EPOCH);
        p = r;
        r = r && historical_clause_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // latest | number
    private static boolean historical_clause_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // LATEST is checked before a number.
        r = consumeToken(b, VERT_LATEST);
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // time string
    private static boolean historical_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, VERT_TIME);
        p = r;
        // parseString reads the time literal; anything else after TIME is reported inside the
        // pinned section.
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * INSERT body after the INSERT keyword: INTO target, then DEFAULT VALUES, a VALUES list or a
     * query.
     */
    public static boolean insert_dml_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
        if (!nextTokenIs(b, VERT_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_INSERT_DML_INSTRUCTION, null);
        // insert_into_clause pins the instruction, so a broken source after the target is reported
        // without losing the target node.
        r = insert_into_clause(b, l + 1);
        p = r;
        r = r && insert_dml_instruction_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // default_values | values_expression | top_query_expression
    private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // DEFAULT is the pin: 'DEFAULT' without VALUES is committed and reported instead of being
        // handed to the later branches.
        r = parseTokens(b, 1, VERT_DEFAULT, VERT_VALUES);
        if (!r) r = values_expression(b, l + 1);
        // A query source, as in 'INSERT INTO t SELECT * FROM s', reaches this branch after both
        // VALUES forms fail.
        if (!r) r = top_query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * INTO followed by the target table and its optional column list, pinned on INTO.
     */
    static boolean insert_into_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_clause")) return false;
        if (!nextTokenIs(b, VERT_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, VERT_INTO);
        p = r;
        r = r && insert_into_target(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Decides whether the column list step runs; the answer comes from otherBranchGuard applied to
     * a parser that recognises '(' followed by SELECT, WITH or another '('.
     */
    static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
        return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
    }

    // LEFT_PAREN (query_starters | LEFT_PAREN)
    private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
        // Succeeds only on '(' followed by SELECT, WITH or '('; otherwise the plain marker rolls
        // the '(' back.
        if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, VERT_LEFT_PAREN);
        r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // query_starters | LEFT_PAREN
    private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
        boolean r;
        r = query_starters(b, l + 1);
        if (!r) r = consumeToken(b, VERT_LEFT_PAREN);
        return r;
    }

    /**
     * Builds a VERT_TABLE_COLUMN_LIST node holding the table reference and, when present, its
     * column list.
     */
    public static boolean insert_into_target(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, VERT_TABLE_COLUMN_LIST, "<insert into target>");
        // Not pinned: without a table reference the whole rule fails.
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r = r && insert_into_target_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean insert_into_target_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
        // The column list is optional, so this step always returns true.
        insert_into_target_1_0(b, l + 1);
        return true;
    }

    // insert_into_column_list_guard column_list_as_ref_list
    private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The guard runs first and the column list is parsed only if it succeeds. If either part
        // fails, the plain marker restores the position so the '(' is left for the insert source.
        r = insert_into_column_list_guard(b, l + 1);
        r = r && VertGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  
  // INSERT column_list_as_ref_list? values_expression where_clause?
  public static boolean insert_merge_dml_instruction(PsiBuilder b, int l) {
    // INSERT action inside WHEN NOT MATCHED THEN: INSERT, optional column list, a VALUES list and
    // an optional WHERE. It builds the same VERT_INSERT_DML_INSTRUCTION type as an ordinary INSERT
    // body.
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, VERT_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_INSERT_DML_INSTRUCTION, null);
    r = consumeToken(b, VERT_INSERT);
    p = r; // pin = 1
    // Every later part runs whenever INSERT was read: 'INSERT (a) WHERE x' reports the absent
    // VALUES and still parses the WHERE.
    r = r && report_error_(b, insert_merge_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    r = p && insert_merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    // Result ignored; the column list may be absent.
    VertGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean insert_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  // insert_statement ::= insert_statement_inner
  public static boolean insert_statement(PsiBuilder b, int l) {
    // Statement-level INSERT, finished as VERT_INSERT_STATEMENT whenever the inner rule succeeds,
    // which, being pinned on INSERT, is whenever INSERT was read.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert_statement>", VERT_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_INSERT_STATEMENT, "<insert_statement>");
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INSERT insert_dml_instruction
  static boolean insert_statement_inner(PsiBuilder b, int l) {
    // INSERT keyword then the body, pinned on INSERT.
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, VERT_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_INSERT);
    p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'INTERSECT'
  static boolean intersect_op(PsiBuilder b, int l) {
    // Bare keyword match with no section or recursion guard; query_expression_0 uses it both to
    // start an INTERSECT group and as the test for chaining further INTERSECTs.
    return consumeToken(b, VERT_INTERSECT);
  }
  
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON followed by one expression; used directly for plain joins and, through
    // extra_join_condition, for CROSS and NATURAL joins.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, VERT_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, VERT_ON);
    p = r; // pin = 1
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // join_op ::= ('INNER' JOIN) | ('LEFT' 'OUTER'? JOIN) | ('RIGHT' 'OUTER'? JOIN) | ('FULL' 'OUTER'? JOIN) | JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Join keywords for a plain join. Each alternative uses parseTokens with pin 0, so it either
    // matches in full or leaves nothing consumed.
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, VERT_INNER, VERT_JOIN);
    // The OUTER form comes before the short form. For 'LEFT JOIN', the LEFT OUTER JOIN attempt
    // fails at the second token, rolls back, and the next line matches LEFT JOIN.
    if (!r) r = parseTokens(b, 0, VERT_LEFT, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_LEFT, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_RIGHT, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_RIGHT, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_FULL, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_FULL, VERT_JOIN);
    // Bare JOIN last; INNER or LEFT with no JOIN after it makes the whole rule fail.
    if (!r) r = consumeToken(b, VERT_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional ORDER BY, FOR UPDATE, LIMIT and OFFSET tail after a complete compound query, used by
   * top_query_expression_simple.
   */
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) {
      return false;
    }
    Marker m = enter_section_(b, l, 4); // left-inner section
    // Delegates to table_op_tail; the section is not pinned, so a failure just means there is no
    // tail.
    boolean r = table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * LIMIT followed by ALL or an expression, pinned on LIMIT.
   */
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_LIMIT)) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 0, VERT_LIMIT_CLAUSE, null);
    r = consumeToken(b, VERT_LIMIT);
    boolean p = r;
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | value_expression
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) {
      return false;
    }
    // ALL is consumed as a keyword before value_expression gets a chance at it.
    boolean r = consumeToken(b, VERT_ALL);
    if (!r) {
      r = VertExpressionParsing.value_expression(b, l + 1);
    }
    return r;
  }

  /**
   * Passes the OFFSET and LIMIT parsers to VertGeneratedParser.opt_any, in that order.
   */
  static boolean limit_offset_clauses(PsiBuilder b, int l) {
    return VertGeneratedParser.opt_any(b, l + 1, offset_clause_parser_, limit_clause_parser_);
  }
  /**
   * These two fields sit below the method that reads them; that works because they are read only
   * when the method runs, after class initialisation has set them.
   */
  final static GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return offset_clause(b, l +1); } };
  final static GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return limit_clause(b, l +1); } };

  // MATCH '(' match_clause_2_0 ')'
  public static boolean match_clause(PsiBuilder b, int l) {
    // MATCH clause: MATCH '(' partitioning, ordering, event definitions, pattern and an optional
    // ROWS MATCH option ')'.
    if (!recursion_guard_(b, l, "match_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_MATCH)) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_CLAUSE, null);
    // Pin index 1: once MATCH is read the clause is committed, even if '(' is absent.
    r = consumeTokens(b, 1, VERT_MATCH, VERT_LEFT_PAREN);
    p = r;
    // The contents are parsed through p_item with match_clause_2_0_parser_.
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, match_clause_2_0_parser_));
    // ')' is attempted whenever MATCH was read, even after broken contents.
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // partition_by_clause? order_by_clause match_define_clause match_pattern_definition (ROWS MATCH ...)?
  private static boolean match_clause_2_0(PsiBuilder b, int l) {
    // Body of MATCH(...). The first element is optional and always succeeds, so p is true from the
    // start: each absent ORDER BY, DEFINE or PATTERN is reported and parsing moves on to the next
    // part instead of failing.
    if (!recursion_guard_(b, l, "match_clause_2_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, 0);
    boolean r = match_clause_2_0_0(b, l + 1);
    boolean p = r;
    // ORDER BY is required here, unlike PARTITION BY.
    r = r && report_error_(b, order_by_clause(b, l + 1));
    r = p && report_error_(b, match_define_clause(b, l + 1)) && r;
    r = p && report_error_(b, match_pattern_definition(b, l + 1)) && r;
    // The ROWS MATCH option is optional and this step always returns true.
    r = p && match_clause_2_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wrapper passed to p_item by match_clause; it is read only at call time, after static
   * initialisation.
   */
  final static GeneratedParserUtilBase.Parser match_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return match_clause_2_0(b, l +1); } };

  //partition by clause?
  private static boolean match_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_0")) {
      return false;
    }
    // Result ignored: PARTITION BY is optional.
    partition_by_clause(b, l + 1);
    return true;
  }

  //(ROWS MATCH (ALL EVENTS | FIRST EVENT))?
  private static boolean match_clause_2_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4")) {
      return false;
    }
    match_clause_2_0_4_0(b, l + 1);
    return true;
  }

  //ROWS MATCH (ALL EVENTS | FIRST EVENT)
  private static boolean match_clause_2_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, 0);
    // Pin index 1: ROWS commits the option, so a missing MATCH after it is reported.
    boolean r = consumeTokens(b, 1, VERT_ROWS, VERT_MATCH);
    boolean p = r;
    r = r && match_clause_2_0_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //ALL EVENTS | FIRST EVENT
  private static boolean match_clause_2_0_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4_0_2")) {
      return false;
    }
    Marker m = enter_section_(b);
    // ALL EVENTS or FIRST EVENT; each pair commits once its first keyword is read, so 'ALL'
    // without EVENTS is reported rather than retried as FIRST EVENT.
    boolean r = parseTokens(b, 1, VERT_ALL, VERT_EVENTS);
    if (!r) {
      r = parseTokens(b, 1, VERT_FIRST, VERT_EVENT);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  //DEFINE match_event_definition (',' match_event_definition)*
  public static boolean match_define_clause(PsiBuilder b, int l) {
    // DEFINE followed by a comma list of event definitions, pinned on DEFINE.
    if (!recursion_guard_(b, l, "match_define_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_DEFINE)) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_DEFINE_CLAUSE, null);
    r = consumeToken(b, VERT_DEFINE);
    p = r;
    // Each element goes through match_event_definition_parser_.
    r = r && VertGeneratedParser.comma_list(b, l + 1, match_event_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  final static GeneratedParserUtilBase.Parser match_event_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return match_event_definition(b, l +1); } };

  //match event reference AS value_expression
  public static boolean match_event_definition(PsiBuilder b, int l) {
    // One event definition: event name AS expression. The name is built as a
    // VERT_MATCH_EVENT_REFERENCE node and pins the definition.
    if (!recursion_guard_(b, l, "match_event_definition")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_EVENT_DEFINITION, "<match event definition>");
    r = parseReference(b, l + 1, VertElementTypes.Extra.VERT_MATCH_EVENT_REFERENCE);
    p = r;
    // A missing AS is reported and the expression is still parsed.
    r = r && report_error_(b, consumeToken(b, VERT_AS));
    r = p && VertExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Wrapper used for the recursive call in match_pattern4_1 and the p_item call in
   * match_pattern_definition.
   */
  static final GeneratedParserUtilBase.Parser match_pattern_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return match_pattern(b_, l_ + 1);
    }
  };

  /**
   * Top of the pattern grammar: alternatives separated by '|'. Binding runs from alternation here,
   * through sequence (match_pattern2) and quantifiers (match_pattern3), to one event or a
   * bracketed pattern (match_pattern4). For 'A B+ | C', match_pattern2 reads A and B+, stops at
   * '|', and match_pattern_1 reads C.
   */
  public static boolean match_pattern(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern>");
    r = match_pattern2(b, l + 1);
    p = r;
    // Any number of further alternatives; this step always returns true.
    r = r && match_pattern_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //('|' match_pattern2)*
  private static boolean match_pattern_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern_1")) {
      return false;
    }
    int c;
    do {
      // Records the position before each attempt so empty_element_parsed_guard_ can end the loop
      // if an alternative matched without consuming input.
      c = current_position_(b);
    }
    while (match_pattern_1_0(b, l + 1) && empty_element_parsed_guard_(b, "match_pattern_1", c));
    return true;
  }

  //'|' match_pattern2
  private static boolean match_pattern_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern_1_0")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // '|' pins each alternative, so a trailing '|' with nothing after it is reported rather than
    // undone.
    r = consumeToken(b, VERT_OP_BITWISE_OR);
    p = r;
    r = r && match_pattern2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * One or more pattern elements in sequence; the first is required.
   */
  public static boolean match_pattern2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern 2>");
    r = match_pattern3(b, l + 1);
    // Further elements are read while they match and advance the position.
    while (r) {
      int c = current_position_(b);
      if (!match_pattern3(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "match_pattern2", c)) break;
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * One element followed by any number of quantifiers '*', '+' or '?'; 'A*?' reads both
   * quantifiers.
   */
  public static boolean match_pattern3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern3")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern 3>");
    r = match_pattern4(b, l + 1);
    p = r;
    r = r && match_pattern3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //('*' | '+' | '?')*
  private static boolean match_pattern3_1(PsiBuilder b, int l) {
    // Always true; loops while a quantifier is consumed and the position moves.
    if (!recursion_guard_(b, l, "match_pattern3_1")) {
      return false;
    }
    int c;
    do {
      c = current_position_(b);
    }
    while (match_pattern3_1_0(b, l + 1) && empty_element_parsed_guard_(b, "match_pattern3_1", c));
    return true;
  }

  //'*' | '+' | '?'
  private static boolean match_pattern3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern3_1_0")) {
      return false;
    }
    boolean r;
    r = consumeToken(b, VERT_OP_MUL);
    if (!r) {
      r = consumeToken(b, VERT_OP_PLUS);
    }
    if (!r) {
      r = consumeToken(b, VERT_OP_QUESTION);
    }
    return r;
  }

  /**
   * A single event name, or a bracketed sub-pattern such as '(A B)*'.
   */
  public static boolean match_pattern4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern4")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 0, VERT_GENERIC_ELEMENT, "<match pattern 4>");
    // The event name is tried first, then the bracketed form.
    r = parseReference(b, l + 1, VertElementTypes.Extra.VERT_MATCH_EVENT_REFERENCE);
    if (!r) r = match_pattern4_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //'(' match_pattern ')'
  private static boolean match_pattern4_1(PsiBuilder b, int l) {
    // '(' pins the group; ')' is attempted even if the inner pattern failed.
    if (!recursion_guard_(b, l, "match_pattern4_1")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_LEFT_PAREN);
    p = r;
    // Recurses into match_pattern through match_pattern_parser_, so groups nest as deep as the
    // recursion guard allows.
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, match_pattern_parser_));
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * First parser given to opt_any by merge_dml_instruction.
   */
  static final GeneratedParserUtilBase.Parser matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return matched_merge_clause(b_, l_ + 1);
    }
  };
  /**
   * Element parser for the comma list in merge_set_clause.
   */
  static final GeneratedParserUtilBase.Parser merge_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return merge_set_assignment(b_, l_ + 1);
    }
  };
  /**
   * Element parser for named_query_definition_list.
   */
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return named_query_definition(b_, l_ + 1);
    }
  };
  /**
   * Second parser given to opt_any by merge_dml_instruction.
   */
  static final GeneratedParserUtilBase.Parser not_matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return not_matched_merge_clause(b_, l_ + 1);
    }
  };
  /**
   * Item parser that oj_join_expression hands to b_item.
   */
  static final GeneratedParserUtilBase.Parser oj_join_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return oj_join_inner(b_, l_ + 1);
    }
  };
  /**
   * Element parser for order_by_clause's comma list.
   */
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return order_expression(b_, l_ + 1);
    }
  };
  /**
   * Recovery predicate attached to named_query_body's section.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return VertGeneratedParser.paren_semicolon_recover(b_, l_ + 1);
    }
  };
  // match_pattern_definition ::= KW_PATTERN identifier KW_AS '(' <<p_item match_pattern_parser_>> ')'
  public static boolean match_pattern_definition(PsiBuilder b_, int l_) {
    // PATTERN name AS '(' pattern ')'. PATTERN pins it, and each later part is still attempted
    // when an earlier one is absent.
    if (!recursion_guard_(b_, l_, "match_pattern_definition")) return false;
    if (!nextTokenIs(b_, VERT_PATTERN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MATCH_PATTERN_DEFINITION, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_PATTERN);
    p_ = r_;
    r_ = r_ && report_error_(b_, parseIdentifier(b_, l_ + 1));
    // AS and '(' are read as one step; if either is absent the error is reported and the pattern
    // is still parsed.
    r_ = p_ && report_error_(b_, consumeTokens(b_, -1, VERT_AS, VERT_LEFT_PAREN)) && r_;
    r_ = p_ && report_error_(b_, VertGeneratedParser.p_item(b_, l_ + 1, match_pattern_parser_)) && r_;
    // ')' is attempted whenever PATTERN was read.
    r_ = p_ && consumeToken(b_, VERT_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // matched_merge_clause ::= KW_WHEN KW_MATCHED [merge_where_clause] KW_THEN update_merge_dml_instruction
  public static boolean matched_merge_clause(PsiBuilder b_, int l_) {
    // WHEN MATCHED, an optional AND condition, THEN and an UPDATE action.
    if (!recursion_guard_(b_, l_, "matched_merge_clause")) return false;
    if (!nextTokenIs(b_, VERT_WHEN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MATCHED_MERGE_CLAUSE, null);
    boolean r_;
    boolean p_;
    // Pin 2 equals the token count, so WHEN and MATCHED must both match. For 'WHEN NOT MATCHED',
    // MATCHED fails after WHEN, the unpinned section rolls WHEN back, and not_matched_merge_clause
    // can start again from WHEN.
    r_ = consumeTokens(b_, 2, VERT_WHEN, VERT_MATCHED);
    p_ = r_;
    // The AND condition is optional; this step always returns true.
    r_ = r_ && report_error_(b_, matched_merge_clause_2(b_, l_ + 1));
    // A missing THEN is reported and the UPDATE action is still parsed.
    r_ = p_ && report_error_(b_, consumeToken(b_, VERT_THEN)) && r_;
    // update_merge_dml_instruction accepts only UPDATE SET ... with an optional WHERE.
    r_ = p_ && update_merge_dml_instruction(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [merge_where_clause]
  private static boolean matched_merge_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "matched_merge_clause_2")) return false;
    merge_where_clause(b_, l_ + 1);
    return true;
  }

  // merge_dml_instruction ::= merge_into_clause merge_using_clause merge_on_clause <<opt_any matched_merge_clause not_matched_merge_clause>>
  public static boolean merge_dml_instruction(PsiBuilder b_, int l_) {
    // MERGE body after the MERGE keyword: INTO target with optional alias, USING source, ON
    // condition, then WHEN clauses.
    if (!recursion_guard_(b_, l_, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b_, VERT_INTO)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MERGE_DML_INSTRUCTION, null);
    boolean r_;
    boolean p_;
    // The INTO part pins the instruction, so each later part is attempted and reported if absent.
    r_ = merge_into_clause(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && report_error_(b_, merge_using_clause(b_, l_ + 1));
    r_ = p_ && report_error_(b_, merge_on_clause(b_, l_ + 1)) && r_;
    // The WHEN clauses are handed to opt_any as the matched and not-matched parsers.
    r_ = p_ && VertGeneratedParser.opt_any(b_, l_ + 1, matched_merge_clause_parser_, not_matched_merge_clause_parser_) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_into_clause ::= KW_INTO sql_table_reference from_alias_definition?
  static boolean merge_into_clause(PsiBuilder b_, int l_) {
    // INTO, the target table, then an optional alias; pinned on INTO.
    if (!recursion_guard_(b_, l_, "merge_into_clause")) return false;
    if (!nextTokenIs(b_, VERT_INTO)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_INTO);
    p_ = r_;
    // A missing table is reported and the alias step still runs.
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE));
    r_ = p_ && merge_into_clause_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // from_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_into_clause_2")) return false;
    // The alias goes through from_alias_definition, whose stop list includes USING, so in 'MERGE
    // INTO t USING s' no alias is read and USING is left for merge_using_clause.
    from_alias_definition(b_, l_ + 1);
    return true;
  }

  // merge_on_clause ::= KW_ON value_expression
  public static boolean merge_on_clause(PsiBuilder b_, int l_) {
    // ON followed by the condition matching target and source rows, pinned on ON.
    if (!recursion_guard_(b_, l_, "merge_on_clause")) return false;
    if (!nextTokenIs(b_, VERT_ON)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MERGE_ON_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_ON);
    p_ = r_;
    r_ = r_ && VertExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_set_assignment ::= <<reference SQL_COLUMN_REFERENCE>> op_eq value_expression
  public static boolean merge_set_assignment(PsiBuilder b_, int l_) {
    // column = expression inside MERGE's SET. The column reference pins it, so the expression is
    // parsed even when '=' is absent.
    if (!recursion_guard_(b_, l_, "merge_set_assignment")) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_SET_ASSIGNMENT, "<merge set assignment>");
    boolean r_;
    boolean p_;
    r_ = parseReference(b_, l_ + 1, SQL_COLUMN_REFERENCE);
    p_ = r_;
    r_ = r_ && report_error_(b_, consumeToken(b_, VERT_OP_EQ));
    r_ = p_ && VertExpressionParsing.value_expression(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_set_clause ::= KW_SET comma_list(<<parser merge_set_assignment_parser_>>)
  public static boolean merge_set_clause(PsiBuilder b_, int l_) {
    // SET followed by a comma list of merge assignments, pinned on SET.
    if (!recursion_guard_(b_, l_, "merge_set_clause")) return false;
    if (!nextTokenIs(b_, VERT_SET)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_SET_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_SET);
    p_ = r_;
    r_ = r_ && VertGeneratedParser.comma_list(b_, l_ + 1, merge_set_assignment_parser_);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_statement ::= KW_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b_, int l_) {
    // Statement-level MERGE, not pinned here: if MERGE is not followed by INTO,
    // merge_dml_instruction fails its peek, the plain marker rolls MERGE back, and dml_statement
    // goes on to TRUNCATE.
    if (!recursion_guard_(b_, l_, "merge_statement")) return false;
    if (!nextTokenIs(b_, VERT_MERGE)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, VERT_MERGE);
    r_ = r_ && merge_dml_instruction(b_, l_ + 1);
    // VERT_MERGE_STATEMENT is finished only when the body succeeded.
    exit_section_(b_, m_, VERT_MERGE_STATEMENT, r_);
    return r_;
  }

  // merge_using_clause ::= KW_USING atom_join_expression
  public static boolean merge_using_clause(PsiBuilder b_, int l_) {
    // USING followed by one source table with optional alias and TABLESAMPLE; no join chain is
    // read here.
    if (!recursion_guard_(b_, l_, "merge_using_clause")) return false;
    if (!nextTokenIs(b_, VERT_USING)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_USING_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_USING);
    p_ = r_;
    r_ = r_ && atom_join_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_where_clause ::= KW_AND value_expression
  public static boolean merge_where_clause(PsiBuilder b_, int l_) {
    // AND condition after WHEN [NOT] MATCHED, built as a VERT_WHERE_CLAUSE node. In 'WHEN MATCHED
    // AND s.x > 0 THEN' this rule reads 'AND s.x > 0'.
    if (!recursion_guard_(b_, l_, "merge_where_clause")) return false;
    if (!nextTokenIs(b_, VERT_AND)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_WHERE_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_AND);
    p_ = r_;
    r_ = r_ && VertExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // named_query_body ::= <<empty>> top_query_expression
  public static boolean named_query_body(PsiBuilder b_, int l_) {
    // Query inside a WITH definition's parentheses. The empty first element pins the section
    // before any token is read, so a malformed body is reported and recovered from here instead of
    // failing the whole definition.
    if (!recursion_guard_(b_, l_, "named_query_body")) return false;
    boolean r_;
    boolean p_;
    // With _COLLAPSE_ the library may fold this VERT_QUERY_EXPRESSION section into the query node
    // it wraps.
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _COLLAPSE_, VERT_QUERY_EXPRESSION, "<named query body>");
    r_ = named_query_body_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && top_query_expression(b_, l_ + 1);
    // paren_semicolon_recover_parser_ is the recovery predicate: after the body, the library skips
    // tokens as errors while that predicate holds.
    exit_section_(b_, l_, m_, r_, p_, paren_semicolon_recover_parser_);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean named_query_body_0(PsiBuilder b_, int l_) {
    // Always true; it exists only to set the pin.
    return true;
  }

  // named_query_definition
  //   : identifier column_alias_list? KW_AS LPAR named_query_body RPAR
  public static boolean named_query_definition(PsiBuilder b_, int l_) {
    // WITH entry: name, optional column aliases, AS '(' query ')'. The name pins it and each later
    // part is attempted after an earlier one is absent, so 'x AS (' with no query still yields a
    // named-query node with errors.
    if (!recursion_guard_(b_, l_, "named_query_definition")) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_NAMED_QUERY_DEFINITION, "<named query definition>");
    r_ = parseIdentifier(b_, l_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(b_, named_query_definition_1(b_, l_ + 1));
    // AS and '(' are read as one step; errors are reported and parsing goes on with the body.
    r_ = p_ && report_error_(b_, consumeTokens(b_, -1, VERT_AS, VERT_LEFT_PAREN)) && r_;
    r_ = p_ && report_error_(b_, named_query_body(b_, l_ + 1)) && r_;
    r_ = p_ && consumeToken(b_, VERT_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "named_query_definition_1")) return false;
    VertDdlParsing.column_alias_list(b_, l_ + 1);
    return true;
  }

  // named_query_definition (COMMA named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b_, int l_) {
    // One or more definitions separated by commas, through VertGeneratedParser.comma_list.
    return VertGeneratedParser.comma_list(b_, l_ + 1, named_query_definition_parser_);
  }

  // KW_NATURAL join_op
  static boolean natural_join_op(PsiBuilder b_, int l_) {
    // NATURAL followed by one of join_op's forms, as in 'NATURAL LEFT OUTER JOIN'; NATURAL pins
    // it, so an absent join keyword is reported.
    if (!recursion_guard_(b_, l_, "natural_join_op")) return false;
    if (!nextTokenIs(b_, VERT_NATURAL)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_NATURAL);
    p_ = r_;
    r_ = r_ && join_op(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // not_matched_merge_clause ::= KW_WHEN KW_NOT KW_MATCHED [merge_where_clause] KW_THEN insert_merge_dml_instruction
  public static boolean not_matched_merge_clause(PsiBuilder b_, int l_) {
    // WHEN NOT MATCHED, an optional AND condition, THEN and an INSERT action.
    if (!recursion_guard_(b_, l_, "not_matched_merge_clause")) return false;
    if (!nextTokenIs(b_, VERT_WHEN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_NOT_MATCHED_MERGE_CLAUSE, null);
    boolean r_;
    boolean p_;
    // Pin index 2: once WHEN and NOT are read the clause is committed, so a missing MATCHED is
    // reported rather than rolled back. 'WHEN MATCHED' fails at NOT, before that point, and is
    // rolled back.
    r_ = consumeTokens(b_, 2, VERT_WHEN, VERT_NOT, VERT_MATCHED);
    p_ = r_;
    r_ = r_ && report_error_(b_, not_matched_merge_clause_3(b_, l_ + 1));
    r_ = p_ && report_error_(b_, consumeToken(b_, VERT_THEN)) && r_;
    // The INSERT action comes from insert_merge_dml_instruction.
    r_ = p_ && insert_merge_dml_instruction(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [merge_where_clause]
  private static boolean not_matched_merge_clause_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "not_matched_merge_clause_3")) return false;
    merge_where_clause(b_, l_ + 1);
    return true;
  }

  // offset_clause ::= KW_OFFSET value_expression [row_rows]
  public static boolean offset_clause(PsiBuilder b_, int l_) {
    // OFFSET expression, then an optional ROW or ROWS; pinned on OFFSET.
    if (!recursion_guard_(b_, l_, "offset_clause")) return false;
    if (!nextTokenIs(b_, VERT_OFFSET)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_OFFSET_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_OFFSET);
    p_ = r_;
    r_ = r_ && report_error_(b_, VertExpressionParsing.value_expression(b_, l_ + 1));
    // The trailing ROW or ROWS is optional.
    r_ = p_ && offset_clause_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [row_rows]
  private static boolean offset_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "offset_clause_2")) return false;
    row_rows(b_, l_ + 1);
    return true;
  }

  // <<b_item oj_join_inner>>
  public static boolean oj_join_expression(PsiBuilder b_, int l_) {
    // '{' OJ join '}' group as one FROM item, finished as VERT_JOIN_EXPRESSION when it succeeds.
    if (!recursion_guard_(b_, l_, "oj_join_expression")) return false;
    if (!nextTokenIs(b_, VERT_LEFT_BRACE)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_);
    boolean r_;
    // b_item handles the braces and recovery; oj_join_inner_parser_ parses what lies between them.
    r_ = b_item(b_, l_ + 1, oj_join_inner_parser_);
    exit_section_(b_, m_, VERT_JOIN_EXPRESSION, r_);
    return r_;
  }

  // <<empty>> KW_OJ oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b_, int l_) {
    // Inside the braces: OJ, then a join. The empty first element pins the section, so an absent
    // OJ is reported and the join is still parsed: '{ a LEFT JOIN b ON x }' gives an error at 'a'
    // and an ordinary join.
    if (!recursion_guard_(b_, l_, "oj_join_inner")) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = oj_join_inner_0(b_, l_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(b_, consumeToken(b_, VERT_OJ));
    r_ = p_ && oj_join_inner2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean oj_join_inner_0(PsiBuilder b_, int l_) {
    return true;
  }

  // <<empty>> from_table
  public static boolean oj_join_inner2(PsiBuilder b_, int l_) {
    // The join inside the braces, again pinned from the start by an empty element and wrapped with
    // _COLLAPSE_ and VERT_QUERY_EXPRESSION.
    if (!recursion_guard_(b_, l_, "oj_join_inner2")) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _COLLAPSE_, VERT_QUERY_EXPRESSION, "<oj join inner 2>");
    r_ = oj_join_inner2_0(b_, l_ + 1);
    p_ = r_;
    // Goes back through from_table, so another '{' group may appear here.
    r_ = r_ && from_table(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean oj_join_inner2_0(PsiBuilder b_, int l_) {
    return true;
  }

  // order_by_clause ::= KW_ORDER KW_BY comma_list(<<parser order_expression_parser_>>)
  public static boolean order_by_clause(PsiBuilder b_, int l_) {
    // ORDER BY followed by a comma list of sort keys; pin index 1 commits after ORDER.
    if (!recursion_guard_(b_, l_, "order_by_clause")) return false;
    if (!nextTokenIs(b_, VERT_ORDER)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_ORDER_BY_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeTokens(b_, 1, VERT_ORDER, VERT_BY);
    p_ = r_;
    r_ = r_ && VertGeneratedParser.comma_list(b_, l_ + 1, order_expression_parser_);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }


  // value_expression asc_desc? ( nulls ( first | last | auto ) )?
  static boolean order_expression(PsiBuilder b, int l)
  {
    // Sort key: expression, optional ASC or DESC, optional NULLS FIRST, LAST or AUTO. 'x DESC
    // NULLS LAST' reads all three parts.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The expression is parsed by remapToPositionalRef with the value_expression wrapper rather
    // than by a direct call.
    boolean r = VertGeneratedParserUtil.remapToPositionalRef(b, l + 1, value_expression_parser_);
    // Both optional parts always return true, so r reflects the expression alone.
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean order_expression_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1"))
    {
      return false;
    }
    VertDdlParsing.asc_desc(b, l + 1);
    return true;
  }

  // ( nulls ( first | last | auto ) )?
  private static boolean order_expression_2(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2"))
    {
      return false;
    }
    order_expression_2_0(b, l + 1);
    return true;
  }

  // nulls ( first | last | auto )
  private static boolean order_expression_2_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // NULLS and its keyword must both match, or the plain marker rolls back to NULLS.
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // first | last | auto
  private static boolean order_expression_2_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1"))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FIRST);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LAST);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    return r;
  }

  /* ********************************************************** */
  // '(' query or join content ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l)
  {
    // Parenthesised FROM content, built as VERT_PARENTHESIZED_JOIN_EXPRESSION; what counts as
    // content is decided by VertGeneratedParserUtil.parseParenContentQorJ.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_PARENTHESIZED_JOIN_EXPRESSION,
        null);
    boolean r, p;
    // '(' pins the node; ')' is attempted even if the content failed.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition by comma_list<value_expression> group_by_clause? ( activepagecount number )?
  public static boolean partition_by_clause(PsiBuilder b, int l)
  {
    // PARTITION BY expressions, an optional GROUP BY and an optional ACTIVEPAGECOUNT number; used
    // by windows, TIMESERIES and MATCH.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_PARTITION))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_PARTITION_BY_CLAUSE,
        null);
    boolean r, p;
    // Pin index 1: PARTITION commits the clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_PARTITION, VertTypes.VERT_BY);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, value_expression_parser_));
    // These optional steps return true once their guards pass, so they never turn r false on
    // ordinary input.
    r = p && VertGeneratedParserUtil.report_error_(b, partition_by_clause_3(b, l + 1)) && r;
    r = p && partition_by_clause_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // group_by_clause?
  private static boolean partition_by_clause_3(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_3"))
    {
      return false;
    }
    group_by_clause(b, l + 1);
    return true;
  }

  // ( activepagecount number )?
  private static boolean partition_by_clause_4(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_4"))
    {
      return false;
    }
    partition_by_clause_4_0(b, l + 1);
    return true;
  }

  // activepagecount number
  private static boolean partition_by_clause_4_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_4_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ACTIVEPAGECOUNT);
    // ACTIVEPAGECOUNT must be followed by a number, or the plain marker rolls the keyword back.
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select | with
  static boolean query_starters(PsiBuilder b, int l)
  {
    // Tokens that can open a query, SELECT or WITH; used by the INSERT column-list lookahead.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "query_starters"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_SELECT, VertTypes.VERT_WITH))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    return r;
  }

  /* ********************************************************** */
  // value_paren_expression, pinned on an empty leading element
  static boolean row_constructor(PsiBuilder b, int l)
  {
    // One parenthesised row in a VALUES list. The empty first element pins the section, so once
    // the guard passes this rule always returns true, and an absent row is reported as an error
    // rather than a failure.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && VertExpressionParsing.value_paren_expression(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_constructor_0(PsiBuilder b, int l)
  {
    return true;
  }

  /* ********************************************************** */
  // row_constructor list separated by comma_or_paren, then table_op_tail?
  static boolean row_constructor_list(PsiBuilder b, int l)
  {
    // VALUES rows: row constructors separated by comma_or_paren, then an optional ORDER BY, FOR
    // UPDATE or LIMIT tail.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = row_constructor_list_0(b, l + 1);
    p = r;
    // parseListAsTree drives the list with row_constructor_parser_ as element and
    // comma_or_paren_parser_ as separator; a failure is reported and, since the section is pinned,
    // the tail is still tried.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_));
    r = p && row_constructor_list_2(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_constructor_list_0(PsiBuilder b, int l)
  {
    return true;
  }

  // table_op_tail?
  private static boolean row_constructor_list_2(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list_2"))
    {
      return false;
    }
    // Result ignored; the tail may be absent.
    table_op_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // rows | row
  static boolean row_rows(PsiBuilder b, int l)
  {
    // ROW or ROWS after an OFFSET value.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_rows"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_ROW, VertTypes.VERT_ROWS))
    {
      return false;
    }
    // The two single-token branches cannot overlap, so their order does not change the result.
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROW);
    return r;
  }

  /* ********************************************************** */
  // !( encoded | except | for | from | group | having | intersect | into | ksafe | limit | match | minus | offset | order | segmented | select | timeseries | union | unsegmented | where | window | with )
  static boolean select_alias_condition(PsiBuilder b, int l)
  {
    // Lookahead for select-list aliases and extra expressions: true when the next token is none of
    // the keywords in select_alias_condition_0. It runs before an implicit alias is read, so
    // 'SELECT a FROM t' does not take FROM as a's alias.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !select_alias_condition_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // encoded | except | for | from | group | having | intersect | into | ksafe | limit | match | minus | offset | order | segmented | select | timeseries | union | unsegmented | where | window | with
  private static boolean select_alias_condition_0(PsiBuilder b, int l)
  {
    // Keyword list for select_alias_condition. Unlike from_alias_condition_0 it includes FROM,
    // INTO and WITH, and leaves out join words such as JOIN, LEFT, ON and USING.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0"))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_ENCODED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_EXCEPT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_FOR);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_FROM);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_GROUP);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_HAVING);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_INTERSECT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_INTO);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_KSAFE);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_LIMIT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_MATCH);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_MINUS);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_OFFSET);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_ORDER);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SEGMENTED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SELECT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_TIMESERIES);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_UNION);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_UNSEGMENTED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WHERE);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WINDOW);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WITH);
    return r;
  }

  /* ********************************************************** */
  // as ( column_alias_list | identifier ) | select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l)
  {
    // Select-list alias: AS with a column alias list or identifier, or a bare identifier that is
    // not a stop keyword.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 2,
        VertTypes.VERT_SELECT_ALIAS_DEFINITION,
        "<select alias definition>");
    // The AS form goes first and is pinned on AS, so 'AS' with nothing usable after it is reported
    // and kept rather than retried as a bare alias.
    boolean r = select_alias_definition_0(b, l + 1);
    if (!r) r = select_alias_definition_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as ( column_alias_list | identifier )
  private static boolean select_alias_definition_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AS);
    p = r;
    r = r && select_alias_definition_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list | identifier
  private static boolean select_alias_definition_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A column alias list is tried before a single identifier.
    boolean r = VertDdlParsing.column_alias_list(b, l + 1);
    if (!r) r = VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_condition identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Without AS the stop-keyword check runs first, then the identifier.
    boolean r = select_alias_condition(b, l + 1);
    r = r && VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l)
  {
    // SELECT, optional ALL or DISTINCT, and the target list, built as VERT_SELECT_CLAUSE and
    // pinned on SELECT.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SELECT))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_SELECT_CLAUSE,
        null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    // The target list is parsed even if the option step reported a problem.
    r = p && select_target_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1"))
    {
      return false;
    }
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // into ( table_create_options table? table_reference on_commit_clause?
  // | table? table_reference )
  public static boolean select_into_clause(PsiBuilder b, int l)
  {
    // INTO after the select list, naming a new table: table-creation options, optional TABLE,
    // target and optional ON COMMIT; or optional TABLE and target.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_INTO))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_SELECT_INTO_NEW_TABLE_CLAUSE,
        null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INTO);
    p = r;
    r = r && select_into_clause_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_create_options table? table_reference on_commit_clause?
  // | table? table_reference
  private static boolean select_into_clause_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The options form goes first; when table_create_options does not match, that section rolls
    // back and the plain form is tried.
    boolean r = select_into_clause_1_0(b, l + 1);
    if (!r) r = select_into_clause_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_create_options table? table_reference on_commit_clause?
  private static boolean select_into_clause_1_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // table_create_options pins this form, so once options are read the target is required and
    // reported if absent.
    r = VertDdlParsing.table_create_options(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, select_into_clause_1_0_1(b, l + 1));
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && select_into_clause_1_0_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table?
  private static boolean select_into_clause_1_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0_1"))
    {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  // on_commit_clause?
  private static boolean select_into_clause_1_0_3(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0_3"))
    {
      return false;
    }
    VertDdlParsing.on_commit_clause(b, l + 1);
    return true;
  }

  // table? table_reference
  private static boolean select_into_clause_1_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The leading optional TABLE always succeeds, so this form is pinned from the start and an
    // absent target is reported instead of failing.
    r = select_into_clause_1_1_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table?
  private static boolean select_into_clause_1_1_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_1_0"))
    {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  /**
   * Content parser for parenthesized_join_expression, delegating to parseParenContentQorJ.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return VertGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  /**
   * Separator parser given to parseListAsTree by row_constructor_list.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return comma_or_paren(b, l + 1);
    }
  };
  /**
   * Element parser for the same VALUES list.
   */
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return row_constructor(b, l + 1);
    }
  };

  /**
   * First parser given to opt_seq by table_op_tail.
   */
  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return order_by_clause(b, l +1); } };
  /**
   * Element parser for set_assignment_list.
   */
  final static GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return set_assignment(b, l +1); } };

  // (ALL | DISTINCT)
  public static boolean select_option(PsiBuilder b, int l) {
    // ALL or DISTINCT after SELECT, finished as a VERT_SELECT_OPTION node.
    if (!recursion_guard_(b, l, "select_option")) return false;
    // The peek covers both keywords, so no marker is made for any other token.
    if (!nextTokenIs(b, "", VERT_ALL, VERT_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_ALL);
    if (!r) r = consumeToken(b, VERT_DISTINCT);
    exit_section_(b, m, VERT_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // historical_clause? top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    // Optional AT clause, then a query that may open with WITH, SELECT or '('. No leading-token
    // check, so on other input this fails and rolls back, letting dml_statement try the next kind.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_SELECT_STATEMENT, "<select statement>");
    r = select_statement_0(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // historical_clause?
  private static boolean select_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_0")) return false;
    historical_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    // One select-list entry: expression, optional alias, optional extra expressions; the
    // expression pins it.
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    p = r; // pin = 1
    // The alias is tried before extra expressions, so with plain identifiers 'SELECT a b c' makes
    // b the alias of a and leaves c for extra_value_expressions.
    r = r && report_error_(b, select_target_1(b, l + 1));
    r = p && select_target_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (',' select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    // First target, then any number of ', target' pairs; the first target pins the list.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    // Taken before the first pass and refreshed after each, so empty_element_parsed_guard_ always
    // compares against the start of the current pass.
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins each pair, so 'SELECT a,' with nothing after it reports the absent target and
    // keeps the comma.
    r = consumeToken(b, VERT_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_lvalue_expression '=' value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // UPDATE assignment: target '=' expression. The target pins it; a missing '=' is reported and
    // the expression still parsed.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // With _COLLAPSE_ the library may fold this VERT_SET_ASSIGNMENT section into a single inner
    // node.
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_SET_ASSIGNMENT, "<set assignment>");
    r = set_lvalue_expression(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, VERT_OP_EQ));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of set_assignment
  static boolean set_assignment_list(PsiBuilder b, int l) {
    // Comma list of set_assignment through comma_list.
    return comma_list(b, l + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // SET set_assignment_list
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET followed by the assignment list, pinned on SET.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, VERT_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_SET_CLAUSE, null);
    r = consumeToken(b, VERT_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression? window_clause?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // One SELECT block: select clause, optional INTO, optional clauses led by FROM and the like,
    // optional WINDOW, finished as VERT_QUERY_EXPRESSION. ORDER BY and LIMIT are not part of it;
    // they come from the tail after the whole compound query.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, VERT_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    // select_clause is pinned on SELECT and every later step is optional, so the result is true
    // whenever SELECT was read.
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    r = r && simple_query_expression_3(b, l + 1);
    exit_section_(b, m, VERT_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // window_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    window_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference
  public static boolean simple_table_expression(PsiBuilder b, int l) {
    // Plain table reference; _COLLAPSE_ may let the library fold the
    // VERT_EXPLICIT_TABLE_EXPRESSION layer into the reference below.
    if (!recursion_guard_(b, l, "simple_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_EXPLICIT_TABLE_EXPRESSION, "<simple table expression>");
    r = table_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AS? !(RESERVED_KEYWORD | SET) IDENTIFIER
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    // Alias after the UPDATE target: optional AS, not a reserved keyword or SET, then an
    // identifier. For 'UPDATE t SET a = 1' the SET check fails, so no alias is read and
    // update_dml_instruction moves on to set_clause.
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, VERT_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    // Checked after AS, so 'AS SET' is refused too.
    r = r && table_alias_definition_1(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, VERT_AS);
    return true;
  }

  // !(RESERVED_KEYWORD | SET)
  private static boolean table_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !table_alias_definition_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RESERVED_KEYWORD | SET
  private static boolean table_alias_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, VERT_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 	&(FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH)
  // 	from_clause? where_clause? timeseries_clause? group_by_clause? having_clause? match_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // Clauses after the select list in a fixed order: FROM, WHERE, TIMESERIES, GROUP BY, HAVING,
    // MATCH. The VERT_TABLE_EXPRESSION node exists only when one of their keywords comes next.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TABLE_EXPRESSION, "<table expression>");
    // Lookahead gate: if the next token opens none of the six clauses, the rule fails at once and
    // simple_query_expression ignores the failure, so 'SELECT 1' gets no empty table-expression
    // node.
    r = table_expression_0(b, l + 1);
    // Past the gate all six steps are optional and return true; clauses out of order, such as
    // WHERE before FROM, leave the later one unread by this rule.
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    r = r && table_expression_5(b, l + 1);
    r = r && table_expression_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH)
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    // _AND_ frame: positive lookahead whose tested token is rolled back.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = table_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH
  private static boolean table_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_FROM);
    if (!r) r = consumeToken(b, VERT_WHERE);
    if (!r) r = consumeToken(b, VERT_GROUP);
    if (!r) r = consumeToken(b, VERT_HAVING);
    if (!r) r = consumeToken(b, VERT_TIMESERIES);
    if (!r) r = consumeToken(b, VERT_MATCH);
    return r;
  }

  // from_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // timeseries_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    timeseries_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_5")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // match_clause?
  private static boolean table_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_6")) return false;
    match_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_clause? (updatability_clause? limit_offset_clauses?)?
  static boolean table_op_tail(PsiBuilder b, int l) {
    // ORDER BY first, then the FOR UPDATE, LIMIT and OFFSET group, through opt_seq with the two
    // parsers.
    return opt_seq(b, l + 1, order_by_clause_parser_, table_op_tail_0_1_parser_);
  }

  /* ********************************************************** */
  // from_alias_definition
  static boolean table_primary_alias(PsiBuilder b, int l) {
    // FROM-item alias through from_alias_definition.
    return from_alias_definition(b, l + 1);
  }

  /* ********************************************************** */
  // reference_name
  public static boolean table_reference(PsiBuilder b, int l) {
    // Reference with _COLLAPSE_ and VERT_TABLE_REFERENCE around the SQL_TABLE_REFERENCE that
    // parseReference builds.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE '('{pin=1} value_expression ')'
  public static boolean table_sample_clause(PsiBuilder b, int l) {
    // TABLESAMPLE '(' expression ')' after a FROM item. Pin index 1: TABLESAMPLE commits the
    // clause, and ')' is attempted even if the expression failed.
    if (!recursion_guard_(b, l, "table_sample_clause")) return false;
    if (!nextTokenIs(b, VERT_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, VERT_TABLE_SAMPLE_CLAUSE, null);
    r = consumeTokens(b, 1, VERT_TABLESAMPLE, VERT_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IDENTIFIER AS value_expression
  public static boolean timeseries_alias_definition(PsiBuilder b, int l) {
    // TIMESERIES slice alias: name AS expression, all required and not pinned.
    if (!recursion_guard_(b, l, "timeseries_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TIMESERIES_ALIAS_DEFINITION, "<timeseries alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, VERT_AS);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TIMESERIES timeseries_alias_definition OVER '(' partition_by_clause? order_by_clause ')' order_by_clause?
  public static boolean timeseries_clause(PsiBuilder b, int l) {
    // TIMESERIES alias OVER '(' optional PARTITION BY, ORDER BY ')' then an optional ORDER BY.
    if (!recursion_guard_(b, l, "timeseries_clause")) return false;
    if (!nextTokenIs(b, VERT_TIMESERIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_TIMESERIES_CLAUSE, null);
    r = consumeToken(b, VERT_TIMESERIES);
    p = r; // pin = 1
    // After TIMESERIES each part is attempted and each failure reported, so one absent piece does
    // not hide errors in the rest.
    r = r && report_error_(b, timeseries_alias_definition(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, VERT_OVER, VERT_LEFT_PAREN)) && r;
    r = p && report_error_(b, timeseries_clause_4(b, l + 1)) && r;
    // The ORDER BY inside the parentheses is required; the one after ')' is optional.
    r = p && report_error_(b, order_by_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, VERT_RIGHT_PAREN)) && r;
    r = p && timeseries_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause?
  private static boolean timeseries_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_clause_4")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean timeseries_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_clause_7")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // with_query_expression
  //   | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder b, int l) {
    // Full query, WITH-prefixed or plain. The section has no element type, so it adds no node; its
    // label names the expected element when both forms fail.
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    // The WITH form goes first and checks for WITH before doing anything.
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Element parser for window_clause's comma list.
   */
  final static GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return window_definition(b, l +1); } };
  /**
   * Content parser given to p_item by window_spec.
   */
  final static GeneratedParserUtilBase.Parser window_spec_1_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return window_spec_1_0(b, l +1); } };

  // top_query_expression_simple ::= query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder b, int l) {
    // A compound query plus its optional ORDER BY, FOR UPDATE, LIMIT and OFFSET tail.
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    // Starts only with '(' or SELECT.
    if (!nextTokenIsSmart(b, VERT_LEFT_PAREN) && !nextTokenIs(b, "", VERT_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // g = -1 admits both UNION-level and INTERSECT-level operators at the top.
    r = query_expression(b, l + 1, -1);
    // The tail is parsed after the whole compound query, so in 'SELECT a FROM t UNION SELECT b
    // FROM u ORDER BY 1' the ORDER BY belongs to the union, not to the second SELECT.
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // truncate_table_statement ::= TRUNCATE TABLE table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // TRUNCATE TABLE name. Pin index 1 commits after TRUNCATE, so 'TRUNCATE t' reports the absent
    // TABLE and still parses t as the name.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, VERT_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_TRUNCATE_TABLE_STATEMENT, null);
    r = consumeTokens(b, 1, VERT_TRUNCATE, VERT_TABLE); // pin = 1
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // union_op ::= UNION ALL | UNION DISTINCT | UNION | EXCEPT | MINUS
  static boolean union_op(PsiBuilder b, int l) {
    // UNION-level set operators. The two-token forms use pin 2, equal to their length, so UNION
    // with neither ALL nor DISTINCT rolls back and the bare UNION line matches.
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, VERT_UNION, VERT_ALL);
    if (!r) r = parseTokens(b, 2, VERT_UNION, VERT_DISTINCT);
    if (!r) r = consumeToken(b, VERT_UNION);
    if (!r) r = consumeToken(b, VERT_EXCEPT);
    if (!r) r = consumeToken(b, VERT_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // updatability_clause ::= FOR UPDATE (OF table_ref_list)?
  public static boolean updatability_clause(PsiBuilder b, int l) {
    // FOR UPDATE with an optional OF table list; pin index 1 commits after FOR.
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, VERT_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UPDATABILITY_CLAUSE, null);
    r = consumeTokens(b, 1, VERT_FOR, VERT_UPDATE); // pin = 1
    p = r;
    r = r && updatability_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OF table_ref_list)?
  private static boolean updatability_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
    updatability_clause_2_0(b, l + 1);
    return true;
  }

  // OF table_ref_list
  private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // OF pins the optional part; the table list comes from VertDdlParsing.table_ref_list.
    r = consumeToken(b, VERT_OF);
    p = r; // pin = 1
    r = r && VertDdlParsing.table_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // update_dml_instruction ::= table_reference table_alias_definition? set_clause from_clause? where_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // UPDATE body after the keyword: target table, optional alias, SET list, optional FROM and
    // WHERE. The target pins it, so each later part is tried and reported if absent.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, update_dml_instruction_1(b, l + 1));
    // SET is required; its absence is reported while FROM and WHERE are still parsed.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // update_merge_dml_instruction ::= UPDATE merge_set_clause where_clause?
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    // UPDATE action inside WHEN MATCHED THEN: UPDATE, SET list, optional WHERE, built with the
    // same VERT_UPDATE_DML_INSTRUCTION type as an ordinary UPDATE body.
    if (!recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UPDATE_DML_INSTRUCTION, null);
    r = consumeToken(b, VERT_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, merge_set_clause(b, l + 1));
    r = p && update_merge_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // update_statement ::= update_statement_inner
  public static boolean update_statement(PsiBuilder b, int l) {
    // Statement-level UPDATE, finished as VERT_UPDATE_STATEMENT whenever the pinned inner rule has
    // read UPDATE.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, m, VERT_UPDATE_STATEMENT, r);
    return r;
  }

  // UPDATE update_dml_instruction {pin = 1}
  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_clause ::= USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // USING followed by a column list, the alternative to ON for plain joins.
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, VERT_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_USING_CLAUSE, null);
    r = consumeToken(b, VERT_USING);
    p = r; // pin = 1
    r = r && VertGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression ::= VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES followed by rows. Not pinned here, but row_constructor_list returns true once its
    // guard passes, so the node is finished whenever VALUES was read.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, VERT_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, VERT_VALUES_EXPRESSION, r);
    return r;
  }

  // where_clause ::= WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE followed by one expression, pinned on WHERE.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, VERT_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_WHERE_CLAUSE, null);
    r = consumeToken(b, VERT_WHERE);
    p = r; // pin = 1
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body ::= window_body_0 | window_body_1
  static boolean window_body(PsiBuilder b, int l) {
    // Window contents. The branch without a base window name goes first; if it fails its plain
    // marker rolls back, and the second branch allows a window name before the same partition,
    // order and frame parts.
    if (!recursion_guard_(b, l, "window_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_0(b, l + 1);
    if (!r) r = window_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner non_empty
  private static boolean window_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner(b, l + 1);
    // The first branch also needs VertGeneratedParser.non_empty to succeed after the inner parts.
    r = r && VertGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (window_name_condition window_reference)? window_body_inner
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_1_0(b, l + 1);
    r = r && window_body_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (window_name_condition window_reference)?
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0")) return false;
    window_body_1_0_0(b, l + 1);
    return true;
  }

  // window_name_condition window_reference
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name check keeps words such as PARTITION, ORDER, ROWS or RANGE from being read as a base
    // window name; in '(PARTITION BY a)' it fails and no name is taken.
    r = window_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner ::= window_body_inner_0 window_body_inner_1 window_body_inner_2
  static boolean window_body_inner(PsiBuilder b, int l) {
    // Optional partitioning, optional ORDER BY, optional frame; each step returns true, so the
    // rule succeeds even with nothing to read.
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    r = r && window_body_inner_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PARTITION BEST | PARTITION NODES | partition_by_clause)?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    window_body_inner_0_0(b, l + 1);
    return true;
  }

  // PARTITION BEST | PARTITION NODES | partition_by_clause
  private static boolean window_body_inner_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BEST and PARTITION NODES need both tokens (pin 0); otherwise PARTITION is rolled
    // back and partition_by_clause tries PARTITION BY.
    r = parseTokens(b, 0, VERT_PARTITION, VERT_BEST);
    if (!r) r = parseTokens(b, 0, VERT_PARTITION, VERT_NODES);
    if (!r) r = partition_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // frame_clause?
  private static boolean window_body_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_2")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  // window_clause ::= WINDOW comma_list<window_definition>
  public static boolean window_clause(PsiBuilder b, int l) {
    // WINDOW followed by named window definitions; not pinned, so the VERT_WINDOW_CLAUSE node is
    // made only when the list parses.
    if (!recursion_guard_(b, l, "window_clause")) return false;
    if (!nextTokenIs(b, VERT_WINDOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_WINDOW);
    r = r && VertGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    exit_section_(b, m, VERT_WINDOW_CLAUSE, r);
    return r;
  }

  // window_definition ::= window_reference AS window_spec
  public static boolean window_definition(PsiBuilder b, int l) {
    // name AS '(' spec ')'; not pinned, so all three parts must match.
    if (!recursion_guard_(b, l, "window_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_WINDOW_DEFINITION, "<window definition>");
    r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    r = r && consumeToken(b, VERT_AS);
    r = r && window_spec(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(reserved_keyword
  //     | BETWEEN
  //     | CURRENT
  //     | ORDER
  //     | PARTITION
  //     | RANGE
  //     | ROWS
  //     | UNBOUNDED)
  static boolean window_name_condition(PsiBuilder b, int l) {
    // Negative lookahead for a base window name: false on reserved keywords and on the window
    // words in window_name_condition_0.
    if (!recursion_guard_(b, l, "window_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !window_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //     | BETWEEN
  //     | CURRENT
  //     | ORDER
  //     | PARTITION
  //     | RANGE
  //     | ROWS
  //     | UNBOUNDED
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition covers the reserved words; the window-specific words follow.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, VERT_BETWEEN);
    if (!r) r = consumeTokenFast(b, VERT_CURRENT);
    if (!r) r = consumeTokenFast(b, VERT_ORDER);
    if (!r) r = consumeTokenFast(b, VERT_PARTITION);
    if (!r) r = consumeTokenFast(b, VERT_RANGE);
    if (!r) r = consumeTokenFast(b, VERT_ROWS);
    if (!r) r = consumeTokenFast(b, VERT_UNBOUNDED);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_spec ::= '(' p_item<window_spec_1_0_parser_> ')' {pin = 1}
  static boolean window_spec(PsiBuilder b, int l) {
    // '(' pins the spec; ')' is attempted even if the contents failed.
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, window_spec_1_0_parser_));
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


    // pre_aggregate_clause | window_body
    private static boolean window_spec_1_0(PsiBuilder b, int l) {
        // pre_aggregate_clause is tried before the ordinary window body.
        if (!recursion_guard_(b, l, "window_spec_1_0")) return false;
        boolean r;
        r = VertGeneratedParser.pre_aggregate_clause(b, l + 1);
        if (!r) r = window_body(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // WITH named_query_definition_list
    public static boolean with_clause(PsiBuilder b, int l) {
        // WITH followed by named query definitions, pinned on WITH.
        if (!recursion_guard_(b, l, "with_clause")) return false;
        if (!nextTokenIs(b, VERT_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_WITH_CLAUSE, null);
        r = consumeToken(b, VERT_WITH);
        p = r;
        r = r && named_query_definition_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // with_clause top_query_expression_simple
    public static boolean with_query_expression(PsiBuilder b, int l) {
        // WITH list then a plain query from top_query_expression_simple, so the query after the
        // list must start with SELECT or '('.
        if (!recursion_guard_(b, l, "with_query_expression")) return false;
        if (!nextTokenIs(b, VERT_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_WITH_QUERY_EXPRESSION, null);
        r = with_clause(b, l + 1);
        p = r;
        // Parsed even if the WITH list had errors, since WITH pinned the section.
        r = r && top_query_expression_simple(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // (atom_join_expression | parenthesized_aliased_join_expression)
    // followed by any number of cross, natural or plain joins
    public static boolean join_expression(PsiBuilder b, int l, int g) {
        // Join chain at precedence level g. The left operand is a table with alias and sample
        // clause, or a parenthesised FROM expression; join_expression_0 then wraps any following
        // joins around it.
        if (!recursion_guard_(b, l, "join_expression")) return false;
        // addVariant records '<join>' as the expected element for error messages at this position.
        addVariant(b, "<join>");
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<join>");
        r = atom_join_expression(b, l + 1);
        if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
        p = r;
        r = r && join_expression_0(b, l + 1, g);
        // No element type is passed: the chain's nodes come from the operand rules and from
        // join_expression_0's left-wrapping sections.
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    /**
     * Left-wrapping loop over join operators. Each pass opens a _LEFT_ section, so on exit the new
     * VERT_JOIN_EXPRESSION starts at the node finished just before: 'a JOIN b ON p JOIN c ON q'
     * becomes ((a JOIN b ON p) JOIN c ON q).
     */
    public static boolean join_expression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "join_expression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            // CROSS JOIN: the right operand is parsed at g = 0, where every branch is closed, so
            // it stops before any further join and the loop takes that on the next pass. 'a CROSS
            // JOIN b CROSS JOIN c' nests to the left.
            if (g < 0 && cross_join_op(b, l + 1)) {
                r = report_error_(b, join_expression(b, l, 0));
                // ON or USING is optional after a cross join.
                r = cross_join_expression_1(b, l + 1) && r;
                // Closed as pinned, so the join node is kept even when its right side was reported
                // absent.
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else if (g < 0 && natural_join_op(b, l + 1)) {
                // NATURAL joins have the same shape as CROSS: right operand at g = 0, optional
                // condition.
                r = report_error_(b, join_expression(b, l, 0));
                r = natural_join_expression_1(b, l + 1) && r;
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else if (g < 0 && join_op(b, l + 1)) {
                // A plain join parses its right side at g = -1; that call stops at ON or USING,
                // which are not join operators, so the condition attaches to the nearest join.
                r = report_error_(b, join_expression(b, l, -1));
                // Plain joins require ON or USING; an absent one is reported inside the pinned
                // section.
                r = simple_join_expression_1(b, l + 1) && r;
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else {
                // No operator: close the empty section without a node and leave the loop.
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        // With no operator at all r stays true, so a single table is a complete join expression.
        return r;
    }

    // extra_join_condition?
    private static boolean cross_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cross_join_expression_1")) return false;
        // Result ignored: a cross join may have no condition.
        extra_join_condition(b, l + 1);
        return true;
    }

    // extra_join_condition?
    private static boolean natural_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "natural_join_expression_1")) return false;
        extra_join_condition(b, l + 1);
        return true;
    }

    // join_condition_clause | using_clause
    private static boolean simple_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
        boolean r;
        // ON before USING; with neither, the plain join reports an error.
        r = join_condition_clause(b, l + 1);
        if (!r) r = using_clause(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // simple_table_expression table_primary_alias? table_sample_clause?
    public static boolean atom_join_expression(PsiBuilder b, int l) {
        // One table as a FROM item: reference, optional alias, optional TABLESAMPLE.
        if (!recursion_guard_(b, l, "atom_join_expression")) return false;
        boolean r;
        // With _COLLAPSE_ the library may fold this VERT_JOIN_EXPRESSION layer into the table
        // node.
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_JOIN_EXPRESSION, "<join>");
        // Not pinned: with no table reference the rule fails and join_expression tries the
        // parenthesised form.
        r = simple_table_expression(b, l + 1);
        r = r && atom_join_expression_1(b, l + 1);
        r = r && atom_join_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // table_primary_alias?
    private static boolean atom_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
        // The alias is read before TABLESAMPLE, and TABLESAMPLE is in the alias stop list, so in
        // 't x TABLESAMPLE(10)' x is the alias and the sample clause follows.
        table_primary_alias(b, l + 1);
        return true;
    }

    // table_sample_clause?
    private static boolean atom_join_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
        table_sample_clause(b , l + 1);
        return true;
    }

    /* ********************************************************** */
    // parenthesized_join_expression table_primary_alias? table_sample_clause?
    public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
        // Parenthesised FROM content with optional alias and TABLESAMPLE, as in '(a JOIN b ON p)
        // j'.
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_JOIN_EXPRESSION, null);
        r = parenthesized_aliased_join_expression_0(b, l + 1);
        r = r && parenthesized_aliased_join_expression_1(b, l + 1);
        r = r && parenthesized_aliased_join_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // parenthesized_join_expression
    private static boolean parenthesized_aliased_join_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // parenthesized_join_expression is pinned on '(', so this can fail only when '(' is
        // absent.
        r = parenthesized_join_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // table_primary_alias?
    private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
        table_primary_alias(b, l + 1);
        return true;
    }

    // table_sample_clause?
    private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
        table_sample_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (atom_query_expression | parenthesized_query_expression)
    // followed by any number of union or intersect operations
    public static boolean query_expression(PsiBuilder b, int l, int g) {
        // Compound query at precedence level g: g = -1 allows UNION-level and INTERSECT operators,
        // g = 0 only INTERSECT, g = 1 neither. The first operand is one SELECT block or a
        // parenthesised query.
        if (!recursion_guard_(b, l, "query_expression")) return false;
        addVariant(b, "<query expression>");
        // Refuses anything not starting with '(' or SELECT before a section is opened.
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)
                && !nextTokenIs(b, "<query expression>", new IElementType[]{VERT_SELECT})) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<query expression>");
        r = atom_query_expression(b, l + 1);
        if (!r) r = parenthesized_query_expression(b, l + 1);
        p = r;
        r = r && query_expression_0(b, l + 1, g);
        // No element type here; the set-operation nodes are built by query_expression_0.
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    /**
     * Operator loop for query_expression; each operator group is wrapped by a _LEFT_ section that
     * reaches back over the operand already parsed.
     */
    public static boolean query_expression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "query_expression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            // UNION, EXCEPT or MINUS: right operands are parsed at g = 0, so INTERSECT binds
            // tighter. For 'A UNION B INTERSECT C UNION D' the first operand call reads B
            // INTERSECT C, the inner loop reads UNION D, and A, (B INTERSECT C) and D share one
            // VERT_UNION_EXPRESSION.
            if (g < 0 && union_op(b, l + 1)) {
                // Position guard for the inner loop, refreshed after each operand.
                int c = current_position_(b);
                while (true) {
                    // Each operand failure is reported; the pinned exit keeps the node.
                    r = report_error_(b, query_expression(b, l, 0));
                    if (!union_op(b, l + 1)) break;
                    if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
                    c = current_position_(b);
                }
                exit_section_(b, l, m, VERT_UNION_EXPRESSION, r, true, null);
            } else if (g < 1 && intersect_op(b, l + 1)) {
                do {
                    // INTERSECT operands are parsed at g = 1, which admits no operators inside
                    // them; the do-while reads chained INTERSECTs into the same node, also typed
                    // VERT_UNION_EXPRESSION.
                    r = report_error_(b, query_expression(b, l, 1));
                } while (intersect_op(b, l + 1));
                exit_section_(b, l, m, VERT_UNION_EXPRESSION, r, true, null);
            } else {
                // No operator: close without a node and stop.
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        // True unless the last operand failed; a lone SELECT leaves it true.
        return r;
    }

    /* ********************************************************** */
    // simple_query_expression
    public static boolean atom_query_expression(PsiBuilder b, int l) {
        // One SELECT block as a query operand, wrapped with _COLLAPSE_ and
        // VERT_ATOM_QUERY_EXPRESSION.
        if (!recursion_guard_(b, l, "atom_query_expression")) return false;
        if (!nextTokenIsSmart(b, VERT_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_ATOM_QUERY_EXPRESSION, "<query expression>");
        r = simple_query_expression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // '(' top_query_expression ')'
    public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
        // '(' query ')' as an operand. The inner query is a full top_query_expression, so it may
        // use WITH and its own ORDER BY or LIMIT tail.
        if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_PARENTHESIZED_QUERY_EXPRESSION, null);
        // '(' pins the node; ')' is still attempted after a broken inner query.
        r = consumeTokenSmart(b, VERT_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
        r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /**
     * Read by opt_any_$ when table_op_tail_0_1_parser_ below is built.
     */
    final static GeneratedParserUtilBase.Parser limit_offset_clauses_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return limit_offset_clauses(b, l +1); } };
    /**
     * Used by parenthesized_query_expression.
     */
    final static GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return top_query_expression(b, l +1); } };
    /**
     * Static fields initialise in textual order, and table_op_tail_0_1_parser_ below reads this
     * field and limit_offset_clauses_parser_ while the class initialises; both must stay declared
     * above it or opt_any_$ would receive null.
     */
    final static GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return updatability_clause(b, l +1); } };
  // updatability_clause? limit_offset_clauses? (after the two parsers it reads, which are set by then)
  private final static GeneratedParserUtilBase.Parser table_op_tail_0_1_parser_ = VertGeneratedParser.opt_any_$(updatability_clause_parser_, limit_offset_clauses_parser_);
}
