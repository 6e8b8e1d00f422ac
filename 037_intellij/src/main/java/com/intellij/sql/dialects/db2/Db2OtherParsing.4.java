package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Rule functions for the DB2 DISCONNECT, EXCHANGE and EXECUTE statements and their clauses. Each
 * one returns whether its rule matched, and passes the nesting level l on as l + 1 to every
 * sub-rule.
 */
public class Db2OtherParsing {

    /**
     * Shared Parser instances let comma_list call the rule once per list element, one level
     * deeper.
     */
    static final GeneratedParserUtilBase.Parser assignment_target_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return assignment_target(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser in_table_use_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return in_table_use_clause(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            // Parses the variable reference directly, with no wrapping rule function.
            return Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        }
    };

// DISCONNECT (server_ref | variable_ref | CURRENT | ALL (SQL)?)
public static boolean disconnect_statement(PsiBuilder b, int l) {
// recursion_guard_ stops the rule once the nesting level l gets too deep, so nested input cannot
// overflow the stack.
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement")) return false;
// Fails fast on the first token, before a marker is created.
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_DISCONNECT)) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISCONNECT);
r = r && disconnect_statement_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_DISCONNECT_STATEMENT, r);
return r;
}

// server_ref | variable_ref | CURRENT | ALL (SQL)?
private static boolean disconnect_statement_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The server reference is tried first. Any input it accepts is never parsed as a variable
// reference, so swapping these two alternatives changes the tree.
r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT);
if (!r) r = disconnect_statement_1_3(b, l + 1);
// A null type only groups the alternatives: on failure the marker rolls back everything consumed,
// and no node is added.
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// ALL (SQL)?
private static boolean disconnect_statement_1_3(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1_3")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
r = r && disconnect_statement_1_3_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (SQL)?
private static boolean disconnect_statement_1_3_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1_3_1")) return false;
// SQL is optional, so its result is ignored and this always succeeds, even with no tokens left.
Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
return true;
}

// eq_op?
static boolean eq_opt(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "eq_opt")) return false;
// Always true; a missing "=" is accepted.
Db2DmlParsing.eq_op(b, l + 1);
return true;
}

// FOR EXCEPTION in_table_use_clause (COMMA in_table_use_clause)*
static boolean exception_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "exception_clause")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_FOR)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
// The pin argument 1 commits after FOR. A FOR without EXCEPTION is then handled as an error inside
// this clause instead of a non-match.
r = Db2GeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_FOR, Db2Types.DB2_EXCEPTION});
// Once pinned, a bad or empty in_table_use_clause list still makes the clause succeed, with an
// error.
p = r;
r = r && Db2GeneratedParser.comma_list(b, l + 1, in_table_use_clause_parser_);
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// EXCHANGE DATA BETWEEN TABLE Table AND Table
public static boolean exchange_statement(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "exchange_statement")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_EXCHANGE)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_EXCHANGE_STATEMENT, null);
r = Db2GeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_EXCHANGE, Db2Types.DB2_DATA, Db2Types.DB2_BETWEEN, Db2Types.DB2_TABLE});
// Pinning after the four keywords means that from here on the rule returns true. The
// EXCHANGE_STATEMENT node is kept, and errors are reported rather than the section being rolled
// back.
p = r;
r = r && Db2GeneratedParserUtil.report_error_(b,
Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
// The parse call sits before "&& r", so AND is still consumed and checked after the first table
// reference fails. This keeps the parser recovering inside the statement. Writing "r && ..."
// instead would skip the rest after the first error.
r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AND))&&r;
// The second table is parsed whenever the prefix was pinned, even if AND or the first table
// failed. Only r records whether the whole rule matched.
r = p && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)&&r;
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
// Returning r || p reports success once the keywords matched. The caller then does not try other
// statements on text that already starts with EXCHANGE DATA BETWEEN TABLE.
return r || p;
}

// FOR (variable_ref | number) ROWS
static boolean execute_for_rows_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_for_rows_clause")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_FOR)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
p = r;
// A FOR without a variable or number still goes on to look for ROWS, so recovery continues up to
// the end of the clause.
r = r && Db2GeneratedParserUtil.report_error_(b, execute_for_rows_clause_1(b, l+1));
r = p && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROWS)&&r;
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// variable_ref | number
private static boolean execute_for_rows_clause_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_for_rows_clause_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
// A number is tried only when no variable reference matched.
if (!r) r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (<<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref))? (execute_using_clause)? ((<<isLuw>> | <<isZos>>) execute_for_rows_clause)?
static boolean execute_prepared_tail(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// Every part of the tail is optional and returns true, so this never fails. A bare statement_ref
// is a complete EXECUTE.
r = execute_prepared_tail_0(b, l + 1);
r = r && execute_prepared_tail_1(b, l + 1);
r = r && execute_prepared_tail_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (<<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref))?
private static boolean execute_prepared_tail_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0")) return false;
// The result is ignored on purpose. A failed INTO part rolls back in its own section, and the tail
// goes on.
execute_prepared_tail_0_0(b, l + 1);
return true;
}

// <<isLuw>> INTO (assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref)
private static boolean execute_prepared_tail_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// INTO is accepted only when isLuw holds. In any other case this whole optional part is skipped.
r = Db2GeneratedParser.isLuw(b, l + 1);
r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
r = r && execute_prepared_tail_0_0_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// assignment_target (COMMA assignment_target)* | DESCRIPTOR descriptor_ref
private static boolean execute_prepared_tail_0_0_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0_2")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The assignment target list is tried before the DESCRIPTOR form. The DESCRIPTOR form is parsed
// only if no target list matched.
r = Db2GeneratedParser.comma_list(b, l + 1, assignment_target_parser_);
if (!r) r = execute_prepared_tail_0_0_2_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// DESCRIPTOR descriptor_ref
private static boolean execute_prepared_tail_0_0_2_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_0_0_2_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DESCRIPTOR);
r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (execute_using_clause)?
private static boolean execute_prepared_tail_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_1")) return false;
execute_using_clause(b, l + 1);
return true;
}

// ((<<isLuw>> | <<isZos>>) execute_for_rows_clause)?
private static boolean execute_prepared_tail_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2")) return false;
execute_prepared_tail_2_0(b, l + 1);
return true;
}

// (<<isLuw>> | <<isZos>>) execute_for_rows_clause
private static boolean execute_prepared_tail_2_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// FOR ... ROWS is allowed only when isLuw or isZos holds; with any other result the clause is
// skipped.
r = execute_prepared_tail_2_0_0(b, l + 1);
r = r && execute_for_rows_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// LUW | ZOS
private static boolean execute_prepared_tail_2_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_prepared_tail_2_0_0")) return false;
boolean r;
r = Db2GeneratedParser.isLuw(b, l + 1);
if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
return r;
}

// EXECUTE execute_statement_tail
public static boolean execute_statement(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_EXECUTE)) return false;
boolean r, p;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_EXECUTE_STATEMENT, null);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXECUTE);
// After EXECUTE, a failing tail still yields an EXECUTE_STATEMENT node rather than a rollback.
p = r;
r = r && execute_statement_tail(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
return r || p;
}

// IMMEDIATE value_expression <<injectSql>> | statement_ref execute_prepared_tail
static boolean execute_statement_tail(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The IMMEDIATE form is tried first. The statement_ref form is parsed from the same position after
// that section rolls back.
r = execute_statement_tail_0(b, l + 1);
if (!r) r = execute_statement_tail_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// IMMEDIATE value_expression <<injectSql>>
private static boolean execute_statement_tail_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_IMMEDIATE);
r = r && Db2ExpressionParsing.value_expression(b, l + 1);
// SQL injection into the expression runs only after the expression parsed.
r = r && Db2GeneratedParserUtil.injectSql(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// statement_ref execute_prepared_tail
private static boolean execute_statement_tail_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_statement_tail_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
r = r && execute_prepared_tail(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (LUW) execute_using_clause_luw | (IS) execute_using_clause_is | (ZOS) execute_using_clause_zos
static boolean execute_using_clause(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The dialect gates are tried in order LUW, IS, ZOS. The first one whose predicate holds and whose
// clause parses wins, and a failing branch rolls back.
r = execute_using_clause_0(b, l + 1);
if (!r) r = execute_using_clause_1(b, l + 1);
if (!r) r = execute_using_clause_2(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (LUW) execute_using_clause_luw
private static boolean execute_using_clause_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isLuw(b, l + 1);
r = r && execute_using_clause_luw(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (IS) execute_using_clause_is
private static boolean execute_using_clause_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isIs(b, l + 1);
r = r && execute_using_clause_is(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (ZOS) execute_using_clause_zos
private static boolean execute_using_clause_2(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_2")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParser.isZos(b, l + 1);
r = r && execute_using_clause_zos(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (sql_descriptor_clause | Var (COMMA Var)*) | (INTO sql_descriptor_clause)? USING sql_descriptor_clause
static boolean execute_using_clause_is(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is")) return false;
// Fails fast unless the next token is INTO or USING.
if (!Db2GeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{Db2Types.DB2_INTO, Db2Types.DB2_USING})) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// This branch already covers "USING sql_descriptor_clause". The second branch is reached only for
// the INTO-prefixed form, or when this one fails.
r = execute_using_clause_is_0(b, l + 1);
if (!r) r = execute_using_clause_is_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (sql_descriptor_clause | Var (COMMA Var)*)
private static boolean execute_using_clause_is_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && execute_using_clause_is_0_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// sql_descriptor_clause | Var (COMMA Var)*
private static boolean execute_using_clause_is_0_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_0_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The descriptor clause is tried before the variable list.
r = sql_descriptor_clause(b, l + 1);
if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (INTO sql_descriptor_clause)? USING sql_descriptor_clause
private static boolean execute_using_clause_is_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = execute_using_clause_is_1_0(b, l + 1);
r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && sql_descriptor_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// (INTO sql_descriptor_clause)?
private static boolean execute_using_clause_is_1_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1_0")) return false;
// INTO is optional, so a missing or broken INTO part is rolled back and this still succeeds.
execute_using_clause_is_1_0_0(b, l + 1);
return true;
}

// INTO sql_descriptor_clause
private static boolean execute_using_clause_is_1_0_0(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_is_1_0_0")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
r = r && sql_descriptor_clause(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// USING (execute_using_clause_luw_1_0 | Value (COMMA Value)*)
static boolean execute_using_clause_luw(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_luw")) return false;
if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_USING)) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USING);
r = r && execute_using_clause_luw_1(b, l + 1);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

// execute_using_clause_luw_1_0 | Value (COMMA Value)*
private static boolean execute_using_clause_luw_1(PsiBuilder b, int l) {
if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_luw_1")) return false;
boolean r;
PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
// The first alternative is tried before the plain value list, which is parsed with the shared
// value_expression parser.
r = execute_using_clause_luw_1_0(b, l + 1);
if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
Db2GeneratedParserUtil.exit_section_(b, m, null, r);
return r;
}

}
