package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;

/**
 * Parser rules for Couchbase DML: named queries, nest and join terms, ordering, offsets,
 * returning clauses and row constructors.
 */
@SuppressWarnings({"UnusedAssignment", "LiteralAsArgToStringEquals"})
public class CouchbaseDmlParsing {
	// Each wrapper passes l + 1 so the depth check in the wrapped rule sees the extra nesting
	// level. One shared instance is reused by every comma_list or p_item call.
	static final Parser named_query_definition_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return named_query_definition(b, l + 1);
		}
	};
	static final Parser nest_type_op_0_0_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return nest_type_op_0_0(b, l + 1);
		}
	};
	static final Parser ordering_term_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return ordering_term(b, l + 1);
		}
	};
	static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return parenthesized_join_expression_1_0(b, l + 1);
		}
	};
	static final Parser result_expression_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return result_expression(b, l + 1);
		}
	};

	// Both hints are required, other hints first. The section rolls back any consumed tokens if
	// the join hint is missing.
	private static boolean multiple_term_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "multiple_term_1")) return false;
		Marker m = enter_section_(b);
		boolean r = other_hints_terms(b, l + 1);
		r = r && simple_join_hint_terms(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean name_var(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "name_var")) return false;
		Marker m = enter_section_(b);
		// The expression is tried first, at level 11. A string literal is the fallback only when
		// no such expression parses.
		boolean r = CouchbaseExpressionParsing.root_expr(b, l + 1, 11);
		if (!r) r = parseStringLiteral(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean named_query_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition")) return false;
		// Pinned on the identifier. Once it parses, the rule returns true even if AS, the body or
		// the closing paren is missing, and the gaps are reported as errors.
		Marker m = enter_section_(b, l, _NONE_, COUCH_NAMED_QUERY_DEFINITION, "<named query definition>");
		boolean r, p;
		r = parseIdentifier(b, l + 1);
		p = r;
		// AS and the left paren must follow in that order.
		r = r && report_error_(b, consumeTokens(b, -1, COUCH_AS, COUCH_LEFT_PAREN));
		// The "p && ... && r" order still attempts the body and the right paren after an earlier
		// failure, so parsing can recover past a broken part.
		r = p && report_error_(b, named_query_definition_3(b, l + 1)) && r;
		r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean named_query_definition_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_3")) return false;
		boolean r = top_query_expression(b, l + 1);
		// A literal is accepted only when no top-level query parses here.
		if (!r) r = CouchbaseExpressionParsing.literal_expr(b, l + 1);
		return r;
	}

	static boolean named_query_definition_list(PsiBuilder b, int l) {
		return CouchbaseGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
	}

	public static boolean nest_condition_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause")) return false;
		// This cheap lookahead rejects input before a marker is opened.
		if (!nextTokenIs(b, COUCH_ON)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, COUCH_JOIN_CONDITION_CLAUSE, null);
		r = consumeToken(b, COUCH_ON);
		p = r;
		// KEYS is optional, so this step never fails.
		r = r && report_error_(b, nest_condition_clause_1(b, l + 1));
		// Parsed even if an earlier step failed, as long as ON was consumed.
		r = p && report_error_(b, CouchbaseExpressionParsing.value_expression(b, l + 1)) && r;
		// The FOR alias part is optional; a partial "FOR" without an alias is rolled back.
		r = p && nest_condition_clause_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean nest_condition_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_1")) return false;
		consumeToken(b, COUCH_KEYS);
		return true;
	}

	private static boolean nest_condition_clause_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_3")) return false;
		nest_condition_clause_3_0(b, l + 1);
		return true;
	}

	// COUCH_FOR keyspace_ref_alias
	private static boolean nest_condition_clause_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_condition_clause_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, COUCH_FOR);
		r = r && CouchbaseGeneratedParser.keyspace_ref_alias(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nest_type_op(PsiBuilder b, int l) {
		return CouchbaseGeneratedParser.join_op(b, l + 1, nest_type_op_0_0_parser_);
	}

	// (COUCH_INNER COUCH_NEEST)
	// | (COUCH_LEFT COUCH_NEST)
	// | (COUCH_LEFT COUCH_OUTER COUCH_NEST)
	// | COUCH_NEST
	private static boolean nest_type_op_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nest_type_op_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Alternatives are tried in the order written. Each failed attempt is rolled back by the
		// enclosing section before the next one.
		r = parseTokens(b, 0, COUCH_INNER, COUCH_NEEST);
		if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_NEST);
		// This must come after LEFT NEST fails; that alternative rejects input where OUTER follows
		// LEFT.
		if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER, COUCH_NEST);
		if (!r) r = consumeToken(b, COUCH_NEST);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nthval_from(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nthval_from")) return false;
		if (!nextTokenIs(b, COUCH_FROM)) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Accepts FROM FIRST or FROM LAST only. A bare FROM fails and is rolled back.
		r = parseTokens(b, 0, COUCH_FROM, COUCH_FIRST);
		if (!r) r = parseTokens(b, 0, COUCH_FROM, COUCH_LAST);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean nulls_treatment(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "nulls_treatment")) return false;
		// Either keyword may start this rule; anything else fails without consuming input.
		if (!nextTokenIs(b, "", COUCH_IGNORE, COUCH_RESPECT)) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, COUCH_RESPECT, COUCH_NULLS);
		if (!r) r = parseTokens(b, 0, COUCH_IGNORE, COUCH_NULLS);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean offset_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "offset_clause")) return false;
		if (!nextTokenIs(b, COUCH_OFFSET)) return false;
		boolean r, p;
		// _NONE_ creates no node of its own. The value expression is reported if missing once
		// OFFSET is consumed.
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, COUCH_OFFSET);
		p = r;
		r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean order_by_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_clause")) return false;
		if (!nextTokenIs(b, COUCH_ORDER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, COUCH_ORDER_BY_CLAUSE, null);
		// Pinned after ORDER BY, so a missing term list becomes an error inside this clause.
		r = order_by_clause_0(b, l + 1);
		p = r;
		r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, ordering_term_parser_);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// COUCH_ORDER COUCH_BY
	private static boolean order_by_clause_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_clause_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokens(b, 0, COUCH_ORDER, COUCH_BY);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean ordering_term(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = CouchbaseExpressionParsing.value_expression(b, l + 1);
		// ASC/DESC and NULLS FIRST/LAST are each optional. These helpers always return true, so
		// only the value expression can fail the term.
		r = r && ordering_term_1(b, l + 1);
		r = r && ordering_term_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ordering_term_1_0
	private static boolean ordering_term_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_1")) return false;
		ordering_term_1_0(b, l + 1);
		return true;
	}

	// COUCH_ASC | COUCH_DESC
	private static boolean ordering_term_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_1_0")) return false;
		boolean r;
		r = consumeToken(b, COUCH_ASC);
		if (!r) r = consumeToken(b, COUCH_DESC);
		return r;
	}

	// ordering_term_2_0
	private static boolean ordering_term_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2")) return false;
		ordering_term_2_0(b, l + 1);
		return true;
	}

	// COUCH_NULLS ordering_term_2_0_1
	private static boolean ordering_term_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// A NULLS keyword without FIRST or LAST is rolled back, leaving NULLS unconsumed.
		r = consumeToken(b, COUCH_NULLS);
		r = r && ordering_term_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean ordering_term_2_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "ordering_term_2_0_1")) return false;
		boolean r;
		r = consumeToken(b, COUCH_FIRST);
		if (!r) r = consumeToken(b, COUCH_LAST);
		return r;
	}

	static boolean other_hints_terms(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "other_hints_terms")) return false;
		boolean r;
		r = use_index_term(b, l + 1);
		if (!r) r = use_keys_term(b, l + 1);
		return r;
	}

	public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
		if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, COUCH_PARENTHESIZED_JOIN_EXPRESSION, null);
		r = consumeToken(b, COUCH_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
		r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// collection_literal | <<parseParenContentQorJ>>
	private static boolean parenthesized_join_expression_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_join_expression_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = CouchbaseExpressionParsing.collection_literal(b, l + 1);
		// A collection literal takes precedence over the generic paren content.
		if (!r) r = parseParenContentQorJ(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean result_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "result_expression")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = CouchbaseExpressionParsing.value_expression(b, l + 1);
		r = r && result_expression_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// value_expression_alias_definition
	private static boolean result_expression_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "result_expression_1")) return false;
		// The alias is optional, so its result is ignored.
		value_expression_alias_definition(b, l + 1);
		return true;
	}

	public static boolean returning_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause")) return false;
		if (!nextTokenIs(b, COUCH_RETURNING)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, COUCH_RETURNING_CLAUSE, null);
		r = consumeToken(b, COUCH_RETURNING);
		p = r;
		r = r && returning_clause_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// returning_clause_1_0 | comma_list<result_expression>
	private static boolean returning_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// RAW, ELEMENT or VALUE followed by a single expression is tried before the comma list. If
		// that form fails, its tokens are rolled back first.
		r = returning_clause_1_0(b, l + 1);
		if (!r) r = CouchbaseGeneratedParser.comma_list(b, l + 1, result_expression_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// returning_clause_1_0_0 value_expression
	private static boolean returning_clause_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = returning_clause_1_0_0(b, l + 1);
		r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// COUCH_RAW | COUCH_ELEMENT | COUCH_VALUE
	private static boolean returning_clause_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "returning_clause_1_0_0")) return false;
		boolean r;
		r = consumeToken(b, COUCH_RAW);
		if (!r) r = consumeToken(b, COUCH_ELEMENT);
		if (!r) r = consumeToken(b, COUCH_VALUE);
		return r;
	}

	static boolean row_constructor(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "row_constructor")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		// row_constructor_0 consumes nothing and returns true, so p is always true here. A missing
		// value list is reported but the rule still returns true.
		r = row_constructor_0(b, l + 1);
		p = r;
		r = r && CouchbaseExpressionParsing.parenthesized_values_expr(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean row_constructor_0(PsiBuilder b, int l) {
		return true;
	}

}
