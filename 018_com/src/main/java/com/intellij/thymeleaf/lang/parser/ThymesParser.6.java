package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

@SuppressWarnings({"ALL"})
public class ThymesParser implements PsiParser, LightPsiParser {

    private static boolean UrlTemplateVariable_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlTemplateVariable_1")) return false;
        boolean r;
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        return r;
    }

    public static boolean VariableInitExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "VariableInitExpression")) return false;
        // Cheap look-ahead on the first token avoids opening a marker when no local variable name
        // can start here. The same guard appears in the other name-based rules.
        if (!nextTokenIs(b, "<variable init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, VARIABLE_INIT_EXPRESSION, "<variable init expression>");
        r = localVariableName(b, l + 1);
        r = r && consumeToken(b, ASSIGN);
        r = r && variableInitializer(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    static boolean andOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "andOp")) return false;
        // The empty description keeps this token choice out of the expected-token list in error
        // messages. The same holds for orOp.
        if (!nextTokenIs(b, "", AND, AND_AND)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, AND);
        if (!r) r = consumeToken(b, AND_AND);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean equalityOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "equalityOp")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, EQUAL);
        if (!r) r = consumeToken(b, NOT_EQUAL);
        if (!r) r = consumeToken(b, EQ);
        if (!r) r = consumeToken(b, NE);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean is_each_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_each_expression")) return false;
        boolean r;
        // _AND_ makes this a look-ahead: the dialect check consumes nothing. It only gates which
        // root alternative is tried.
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "each");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    static boolean is_spring_security_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_spring_security_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "spring_security");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    static boolean is_templates_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_templates_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "templates");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    static boolean is_url_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_url_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "url");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean iterableVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterableVariable")) return false;
        if (!nextTokenIs(b, "<iterable variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERABLE_VARIABLE, "<iterable variable>");
        r = localVariableName(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean iterateExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateExpression")) return false;
        if (!nextTokenIs(b, "<iterate expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERATE_EXPRESSION, "<iterate expression>");
        // Iteration syntax is "vars ; iterated". The iterated part must open with an OGNL or
        // selection expression start token.
        r = iterateVariables(b, l + 1);
        r = r && consumeToken(b, SEMICOLON);
        r = r && iteratedExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean iterateVariables(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables")) return false;
        if (!nextTokenIs(b, "<iterate variables>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERATE_VARIABLES, "<iterate variables>");
        r = iterableVariable(b, l + 1);
        r = r && iterateVariables_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean iterateVariables_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables_1")) return false;
        // The ", status" suffix is optional. Its failure is ignored and the inner section rolls
        // back the comma, so "item ; ${list}" still parses.
        iterateVariables_1_0(b, l + 1);
        return true;
    }

    private static boolean iterateVariables_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, COMMA);
        r = r && statusVariable(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean iteratedExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iteratedExpression")) return false;
        if (!nextTokenIs(b, "<iterated expression>", OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
        boolean r;
        // _COLLAPSE_ drops the ITERATED_EXPRESSION wrapper when it would hold exactly one child.
        Marker m = enter_section_(b, l, _COLLAPSE_, ITERATED_EXPRESSION, "<iterated expression>");
        r = OgnlExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean localVariableName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "localVariableName")) return false;
        if (!nextTokenIs(b, "<local variable name>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, LOCAL_VARIABLE_NAME, "<local variable name>");
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Matches one operator token of any kind without building a node. Unary is tried first, so a
    // token that is both unary and additive is taken as unary.
    static boolean operations(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "operations")) return false;
        boolean r;
        r = UnaryOp(b, l + 1);
        if (!r) r = MulOp(b, l + 1);
        if (!r) r = AddOp(b, l + 1);
        if (!r) r = AddSimpleOp(b, l + 1);
        if (!r) r = orOp(b, l + 1);
        if (!r) r = andOp(b, l + 1);
        return r;
    }

    static boolean orOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "orOp")) return false;
        if (!nextTokenIs(b, "", OR, OR_OR)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OR);
        if (!r) r = consumeToken(b, OR_OR);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean relationalOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "relationalOp")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Only a single token is ever consumed. Because of the order, GREATER is tried before
        // GREATER_OR_EQUAL, so this relies on the lexer emitting ">=" as one token.
        r = consumeToken(b, GREATER);
        if (!r) r = consumeToken(b, GT);
        if (!r) r = consumeToken(b, LESS);
        if (!r) r = consumeToken(b, LT);
        if (!r) r = consumeToken(b, GREATER_OR_EQUAL);
        if (!r) r = consumeToken(b, GE);
        if (!r) r = consumeToken(b, LESS_OR_EQUAL);
        if (!r) r = consumeToken(b, LE);
        exit_section_(b, m, null, r);
        return r;
    }

    // Alternatives are tried in order: local variable initialisers first, then the dialect-gated
    // each, url, templates and spring_security forms, and a plain RootExpression last. Moving
    // RootExpression earlier would shadow the dialect-specific forms.
    static boolean root(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = LocalVariablesInitExpression(b, l + 1);
        if (!r) r = root_1(b, l + 1);
        if (!r) r = root_2(b, l + 1);
        if (!r) r = root_3(b, l + 1);
        if (!r) r = root_4(b, l + 1);
        if (!r) r = RootExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean root_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_each_expression(b, l + 1);
        r = r && iterateExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean root_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_url_expression(b, l + 1);
        r = r && UrlExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean root_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_templates_expression(b, l + 1);
        r = r && TemplateRootExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean root_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_spring_security_expression(b, l + 1);
        r = r && SpringSecurityRoot(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean statusVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "statusVariable")) return false;
        if (!nextTokenIs(b, "<status variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, STATUS_VARIABLE, "<status variable>");
        r = localVariableName(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean variableInitializer(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variableInitializer")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, VARIABLE_INITIALIZER, "<variable initializer>");
        // g = -1 is below every level, so the initializer may contain any operator, including a
        // conditional. A UrlExpression is tried only when no EL expression matches.
        r = ElExpression(b, l + 1, -1);
        if (!r) r = UrlExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean ElExpression(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "ElExpression")) return false;
        // Registers "<expression>" as the expected item, so an error at this position names an
        // expression rather than listing every alternative.
        addVariant(b, "<expression>");
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<expression>");
        // The first alternative that matches wins, so order matters. ConditionalExpression is
        // tried before the primary forms, and LiteralExpression stays last as the catch-all.
        r = ConditionalExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = TemplateFragmentRootExpression(b, l + 1);
        if (!r) r = MessagesExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        if (!r) r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = MessagePreprocessingExpression(b, l + 1);
        if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
        if (!r) r = SpringElTypesExpression(b, l + 1);
        if (!r) r = ParenthesizedExpression(b, l + 1);
        if (!r) r = ELUnaryExpression(b, l + 1);
        if (!r) r = ElStaticMemberSelectExpression(b, l + 1);
        if (!r) r = ELMultiSelectExpression(b, l + 1);
        if (!r) r = ELVariable(b, l + 1);
        if (!r) r = ELReferencedVariable(b, l + 1);
        if (!r) r = LiteralExpression(b, l + 1);
        // p records that a primary matched, so a failure in the operator tail still counts as
        // progress and the section is closed as pinned instead of rolled back.
        p = r;
        r = r && ElExpression_0(b, l + 1, g);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    public static boolean ElExpression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "ElExpression_0")) return false;
        boolean r = true;
        // Precedence-climbing loop: each pass wraps the expression parsed so far as the left
        // operand of one postfix or binary form, and stops when nothing applies. A binary form is
        // taken only while g is below its level, so a higher-priority caller never absorbs a
        // looser operator.
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            // Conditional binds loosest at level 10. Its right side is parsed with g = 10, so "a ?
            // b : c ? d : e" nests the second conditional inside the first's tail, not the
            // reverse.
            if (g < 10 && ConditionOp(b, l + 1)) {
                // report_error_ records a failed right operand but the section still closes as a
                // pinned binary node, so the tree keeps a node for a partially typed expression.
                r = report_error_(b, ElExpression(b, l, 10));
                r = ELBinaryConditionExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_CONDITION_EXPRESSION, r, true, null);
            } else if (g < 11 && AddOp(b, l + 1)) {
                r = report_error_(b, ElExpression(b, l, 11));
                r = ELBinaryAdditionExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_ADDITION_EXPRESSION, r, true, null);
            } else if (g < 12 && MulOp(b, l + 1)) {
                r = report_error_(b, ElExpression(b, l, 12));
                r = ELBinaryMultiplyExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_MULTIPLY_EXPRESSION, r, true, null);
            } else if (g < 15 && ParameterList(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_METHOD_CALL_EXPRESSION, r, true, null);
            } else if (g < 16 && ELSelectExpression_0(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_SELECT_EXPRESSION, r, true, null);
            } else if (g < 18 && ELSliceExpression_0(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_SLICE_EXPRESSION, r, true, null);
            } else {
                // Drops the speculative left marker without a node. r keeps the result of the last
                // wrapped operation, so an error inside an earlier operand is still reported to
                // the caller.
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        return r;
    }

}
