package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for Couchbase DML: SELECT clauses, SET/UNSET assignments, join operators, table
 * expressions and top-level queries. Each rule returns whether it matched, and each nested call
 * passes level_ + 1 so recursion_guard_ can stop overly deep nesting.
 */
public class CouchbaseDmlParsing {
  /**
   * Rule wrappers handed to list and choice helpers, which take a Parser object rather than a
   * method. Each adds one to the level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.comma_or_paren(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser result_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.result_expression(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.row_constructor(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser set_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.set_clause_0_0(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser simple_join_op_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.simple_join_op_1_0(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser unset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return CouchbaseDmlParsing.unset_clause(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // row_constructor_list_0 <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_list")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // This step always matches, so pinned_ is always true here. Past the recursion guard the rule
    // therefore never fails: an empty or broken row list is reported inside this section instead
    // of handing the tokens back to the caller.
    result_ = row_constructor_list_0(builder_, level_ + 1);
    // Pin on the first element: once it matched, the rule reports success even if later parts
    // fail, so errors stay inside this node and the caller does not try another alternative.
    pinned_ = result_; // pin = 1
    result_ = result_ && CouchGeneratedParserUtil.parseListAsTree(builder_, level_ + 1, row_constructor_parser_, comma_or_paren_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // always matches
  private static boolean row_constructor_list_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /* ********************************************************** */
  // COUCH_SELECT select_clause_1 select_clause_2
  public static boolean select_clause(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause")) return false;
    // Quick exit before any marker is created when the next token cannot start a SELECT clause.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_CLAUSE, null);
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_SELECT);
    pinned_ = result_; // pin = 1
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, select_clause_1(builder_, level_ + 1));
    // pinned_ comes first, so the target part is still parsed after an error in the option part.
    // Putting result_ first would skip it and leave the targets unparsed.
    result_ = pinned_ && select_clause_2(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause_1")) return false;
    select_option(builder_, level_ + 1);
    return true;
  }

  // select_value_subject | select_target_list
  private static boolean select_clause_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause_2")) return false;
    boolean result_ = false;
    // The keyword form (RAW, ELEMENT or VALUE) is tried first. It is not pinned, so on failure its
    // section is rolled back and the target list starts from the same token.
    result_ = select_value_subject(builder_, level_ + 1);
    if (!result_) result_ = select_target_list(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // select_clause table_expression
  static boolean select_from_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_from_expression")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = select_clause(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // table_expression consists only of optional parts, so after the SELECT clause this step fails
    // only when the recursion guard trips.
    result_ = result_ && table_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // COUCH_ALL | COUCH_DISTINCT
  public static boolean select_option(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_option")) return false;
    // "<select option>" is the expected-item text shown when neither ALL nor DISTINCT is found.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<select option>", CouchbaseTypes.COUCH_ALL, CouchbaseTypes.COUCH_DISTINCT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_OPTION, "<select option>");
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_ALL);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_DISTINCT);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // top_query_expression
  public static boolean select_statement(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_statement")) return false;
    // Gives any top-level query its own select statement node. Not pinned, so on failure nothing
    // is consumed.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SELECT_STATEMENT, "<select statement>");
    boolean result_ = top_query_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // comma_list<<result_expression>>
  static boolean select_target_list(PsiBuilder builder_, int level_) {
    return CouchbaseGeneratedParser.comma_list(builder_, level_ + 1, result_expression_parser_);
  }

  /* ********************************************************** */
  // (COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE) value_expression value_expression_alias_definition?
  static boolean select_value_subject(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    result_ = select_value_subject_0(builder_, level_ + 1);
    // If the keyword matched but no expression follows, the whole subject fails, and
    // select_clause_2 falls back to the plain target list.
    result_ = result_ && CouchbaseExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && select_value_subject_2(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE
  private static boolean select_value_subject_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject_0")) return false;
    boolean result_ = false;
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_RAW);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_ELEMENT);
    if (!result_) result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_VALUE);
    return result_;
  }

  // value_expression_alias_definition?
  private static boolean select_value_subject_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "select_value_subject_2")) return false;
    value_expression_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // lvalue_expression COUCH_OP_EQ value_expression update_for_clause?
  public static boolean set_assignment(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // Pinned on the left-hand side: once an lvalue is found, a missing "=" or value is reported as
    // an error, but the node is kept and parsing goes on.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SET_ASSIGNMENT, "<set assignment>");
    result_ = CouchGeneratedParserUtil.parseLValueExpression(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_OP_EQ));
    // pinned_ first, so the value expression is still parsed when "=" is missing.
    result_ = pinned_ && CouchGeneratedParserUtil.report_error_(builder_, CouchbaseExpressionParsing.value_expression(builder_, level_ + 1)) && result_;
    // The FOR clause is optional and still runs after an earlier error in this assignment.
    result_ = pinned_ && set_assignment_3(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // update_for_clause?
  private static boolean set_assignment_3(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_3")) return false;
    update_for_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // set_assignment set_assignment_list_1
  static boolean set_assignment_list(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The first assignment is required; each further one needs a leading comma.
    result_ = set_assignment(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_assignment_list_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // set_assignment_list_1_0*
  private static boolean set_assignment_list_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list_1")) return false;
    int offset_ = CouchGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!set_assignment_list_1_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration consumed no tokens, so it cannot spin forever on the same
      // position.
      if (!CouchGeneratedParserUtil.empty_element_parsed_guard_(builder_, "set_assignment_list_1", offset_)) break;
      offset_ = CouchGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // COUCH_COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_list_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pinned on the comma: once a comma is consumed, the missing assignment after it is reported
    // here rather than the comma being handed back.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && CouchGeneratedParserUtil.report_error_(builder_, CouchGeneratedParserUtil.clearVariants(builder_, level_ + 1));
    // pinned_ first, so the assignment is tried even when the step before it reported an error.
    result_ = pinned_ && set_assignment(builder_, level_ + 1) && result_;
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<opt_any set_clause_0_0 unset_clause>>
  public static boolean set_clause(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_clause")) return false;
    // A SET clause node starts only at SET or UNSET. Any other token fails before a marker is
    // created.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<set clause>", CouchbaseTypes.COUCH_SET, CouchbaseTypes.COUCH_UNSET)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 1, CouchbaseTypes.COUCH_SET_CLAUSE, "<set clause>");
    // The SET form and the UNSET form are passed as Parser objects to opt_any.
    result_ = CouchbaseGeneratedParser.opt_any(builder_, level_ + 1, set_clause_0_0_parser_, unset_clause_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // COUCH_SET set_assignment_list
  private static boolean set_clause_0_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "set_clause_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // Not pinned: SET without a valid first assignment rolls back the whole SET form.
    result_ = CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_SET);
    result_ = result_ && set_assignment_list(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // use_hash_term | use_nl_term
  static boolean simple_join_hint_terms(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_hint_terms")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "", CouchbaseTypes.COUCH_HASH, CouchbaseTypes.COUCH_NL)) return false;
    boolean result_ = false;
    result_ = use_hash_term(builder_, level_ + 1);
    if (!result_) result_ = use_nl_term(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // left_inner_join_op | join_op<<simple_join_op_1_0>>
  static boolean simple_join_op(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_op")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // Tried before the RIGHT forms. Only if it fails does join_op get the RIGHT JOIN alternatives.
    result_ = left_inner_join_op(builder_, level_ + 1);
    if (!result_) result_ = CouchbaseGeneratedParser.join_op(builder_, level_ + 1, simple_join_op_1_0_parser_);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COUCH_RIGHT COUCH_OUTER? COUCH_JOIN
  private static boolean simple_join_op_1_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_op_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // RIGHT OUTER JOIN is tried first and RIGHT JOIN second. The two forms differ only at the
    // second token.
    result_ = CouchGeneratedParserUtil.parseTokens(builder_, 0, CouchbaseTypes.COUCH_RIGHT, CouchbaseTypes.COUCH_OUTER, CouchbaseTypes.COUCH_JOIN);
    if (!result_) result_ = CouchGeneratedParserUtil.parseTokens(builder_, 0, CouchbaseTypes.COUCH_RIGHT, CouchbaseTypes.COUCH_JOIN);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // use_hash_term | use_nl_term
  static boolean simple_merge_hints(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_merge_hints")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "", CouchbaseTypes.COUCH_HASH, CouchbaseTypes.COUCH_NL)) return false;
    boolean result_ = false;
    result_ = use_hash_term(builder_, level_ + 1);
    if (!result_) result_ = use_nl_term(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // from_select_expression | select_from_expression
  public static boolean simple_query_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_query_expression")) return false;
    // Only FROM or SELECT can start a simple query, which decides between the two alternatives
    // below.
    if (!CouchGeneratedParserUtil.nextTokenIs(builder_, "<simple query expression>", CouchbaseTypes.COUCH_FROM, CouchbaseTypes.COUCH_SELECT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
    // Starts with FROM. select_from_expression starts with SELECT, so at most one of the two can
    // match a given first token.
    result_ = from_select_expression(builder_, level_ + 1);
    if (!result_) result_ = select_from_expression(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // COUCH_AS? alias_guard identifier
  public static boolean table_alias_definition(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition")) return false;
    boolean result_ = false;
    // Not pinned: if AS is present but alias_guard or the identifier fails, the whole alias,
    // including AS, is rolled back.
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 2, CouchbaseTypes.COUCH_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    // AS is optional, so an alias may follow the table name directly.
    result_ = table_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && CouchbaseGeneratedParser.alias_guard(builder_, level_ + 1);
    result_ = result_ && CouchGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // COUCH_AS?
  private static boolean table_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition_0")) return false;
    CouchGeneratedParserUtil.consumeToken(builder_, CouchbaseTypes.COUCH_AS);
    return true;
  }

  /* ********************************************************** */
  // from_clause? let_clause? where_clause? group_by_clause?
  public static boolean table_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, CouchbaseTypes.COUCH_TABLE_EXPRESSION, "<table expression>");
    // All four clauses are optional and are tried only in this order: FROM, LET, WHERE, GROUP BY.
    // Input with none of them still yields an empty table expression node. A clause that appears
    // out of order is not taken here and is left for the caller.
    result_ = table_expression_0(builder_, level_ + 1);
    result_ = result_ && table_expression_1(builder_, level_ + 1);
    result_ = result_ && table_expression_2(builder_, level_ + 1);
    result_ = result_ && table_expression_3(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_0")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // let_clause?
  private static boolean table_expression_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_1")) return false;
    let_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_2")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_3(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_3")) return false;
    group_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_or_table_alias_1
  static boolean table_or_table_alias(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_or_table_alias")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_);
    // The reference is parsed directly, not through table_reference, so here it gets no
    // COUCH_TABLE_REFERENCE wrapper node.
    result_ = CouchGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The alias is optional; a bare table reference is enough.
    result_ = result_ && table_or_table_alias_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_or_table_alias_1")) return false;
    table_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <<table_reference>>
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "table_reference")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 1, CouchbaseTypes.COUCH_TABLE_REFERENCE, "<table reference>");
    // Wraps the reference in a COUCH_TABLE_REFERENCE node, unlike the bare reference in
    // table_or_table_alias.
    result_ = CouchGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // with_query_expression | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<query expression>");
    // The WITH form is tried first; only if it fails is the query parsed without it.
    result_ = with_query_expression(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression_simple(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // query_expression top_query_expression_simple_1
  static boolean top_query_expression_simple(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression_simple")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = CouchGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<query expression>");
    result_ = query_expression(builder_, level_ + 1, -1);
    // The trailing table operation part is optional.
    result_ = result_ && top_query_expression_simple_1(builder_, level_ + 1);
    CouchGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder builder_, int level_) {
    if (!CouchGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression_simple_1")) return false;
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

}
