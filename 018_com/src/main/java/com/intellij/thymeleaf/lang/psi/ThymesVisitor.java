/*
 * Double dispatch over the Thymeleaf expression tree: each visit method accepts one node kind and,
 * unless overridden, hands the node to the handler for a broader category. The chains end in the
 * inherited visitElement. Most expression kinds pass through visitElExpression and then
 * visitThymeleafPsiCompositeElement. A few node kinds instead route through reference, identifier
 * or variable handlers that go straight to visitElement. A subclass can override the level of
 * detail it needs, either one node kind or a whole category, and the remaining kinds still reach
 * that override through the forwarding calls.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

/**
 * No state is kept, so one instance can be reused across traversals; an override that still wants
 * the broader handler to run must call super, otherwise the chain stops at that method.
 */
public class ThymesVisitor extends PsiElementVisitor {

    /**
     * Like most expression kinds, a ternary node is treated as an EL expression; overriding
     * visitElExpression therefore catches this and all its siblings in one place.
     */
    public void visitConditionalExpression(@NotNull ThymesConditionalExpression o) {
        visitElExpression(o);
    }

    public void visitDefaultConditionalExpression(@NotNull ThymesDefaultConditionalExpression o) {
        visitElExpression(o);
    }

    public void visitELBinaryAdditionExpression(@NotNull ThymesELBinaryAdditionExpression o) {
        visitElExpression(o);
    }

    public void visitELBinaryConditionExpression(@NotNull ThymesELBinaryConditionExpression o) {
        visitElExpression(o);
    }

    public void visitELBinaryMultiplyExpression(@NotNull ThymesELBinaryMultiplyExpression o) {
        visitElExpression(o);
    }

    public void visitELMethodCallExpression(@NotNull ThymesELMethodCallExpression o) {
        visitElExpression(o);
    }

    public void visitELMultiSelectExpression(@NotNull ThymesELMultiSelectExpression o) {
        visitElExpression(o);
    }

    public void visitELReferencedVariable(@NotNull ThymesELReferencedVariable o) {
        visitElExpression(o);
    }

    public void visitELSelectExpression(@NotNull ThymesELSelectExpression o) {
        visitElExpression(o);
    }

    public void visitELSliceExpression(@NotNull ThymesELSliceExpression o) {
        visitElExpression(o);
    }

    public void visitELUnaryExpression(@NotNull ThymesELUnaryExpression o) {
        visitElExpression(o);
    }

    public void visitELVariable(@NotNull ThymesELVariable o) {
        visitElExpression(o);
    }

    /**
     * Common funnel for every expression kind; it forwards to the composite-element handler, so a
     * node visited here also reaches visitThymeleafPsiCompositeElement and then visitElement,
     * three levels in all.
     */
    public void visitElExpression(@NotNull ThymesElExpression o) {
        visitThymeleafPsiCompositeElement(o);
    }

    /**
     * Static member selection counts as an expression, unlike visitElStaticSelection below, which
     * skips the expression level.
     */
    public void visitElStaticMemberSelectExpression(@NotNull ThymesElStaticMemberSelectExpression o) {
        visitElExpression(o);
    }

    /**
     * Goes directly to the composite handler, so an override of visitElExpression is not invoked
     * for static selections.
     */
    public void visitElStaticSelection(@NotNull ThymesElStaticSelection o) {
        visitThymeleafPsiCompositeElement(o);
    }

    /**
     * Non-expression nodes like this one take a two-step chain: composite handler, then
     * visitElement.
     */
    public void visitHtmlNumberSymbol(@NotNull ThymesHtmlNumberSymbol o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitLiteralExpression(@NotNull ThymesLiteralExpression o) {
        visitElExpression(o);
    }

    public void visitLiteralSubstitutionMessageExpression(@NotNull ThymesLiteralSubstitutionMessageExpression o) {
        visitElExpression(o);
    }

    public void visitLiteralSubstitutions(@NotNull ThymesLiteralSubstitutions o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitLocalVariablesInitExpression(@NotNull ThymesLocalVariablesInitExpression o) {
        visitElExpression(o);
    }

    public void visitMessageArgument(@NotNull ThymesMessageArgument o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitMessagePreprocessingExpression(@NotNull ThymesMessagePreprocessingExpression o) {
        visitElExpression(o);
    }

    public void visitMessagePropertyKey(@NotNull ThymesMessagePropertyKey o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitMessagesExpression(@NotNull ThymesMessagesExpression o) {
        visitElExpression(o);
    }

    public void visitOgnlExpression(@NotNull ThymesOgnlExpression o) {
        visitElExpression(o);
    }

    public void visitOgnlPreprocessingExpression(@NotNull ThymesOgnlPreprocessingExpression o) {
        visitElExpression(o);
    }

    public void visitOgnlTernaryExpression(@NotNull ThymesOgnlTernaryExpression o) {
        visitElExpression(o);
    }

    public void visitParameterList(@NotNull ThymesParameterList o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitParenthesizedExpression(@NotNull ThymesParenthesizedExpression o) {
        visitElExpression(o);
    }

    public void visitPathTemplateSelector(@NotNull ThymesPathTemplateSelector o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitSelectionsExpression(@NotNull ThymesSelectionsExpression o) {
        visitElExpression(o);
    }

    public void visitSelectionsPreprocessingExpression(@NotNull ThymesSelectionsPreprocessingExpression o) {
        visitElExpression(o);
    }

    public void visitServerRelatedUrl(@NotNull ThymesServerRelatedUrl o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitSpringElTypesExpression(@NotNull ThymesSpringElTypesExpression o) {
        visitElExpression(o);
    }

    public void visitSpringSecuritySimpleCondition(@NotNull ThymesSpringSecuritySimpleCondition o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitTemplateFragmentExpression(@NotNull ThymesTemplateFragmentExpression o) {
        visitElExpression(o);
    }

    /**
     * Fragment names route through the fragment-reference handler, not the composite one, so
     * visitThymeleafPsiCompositeElement never sees them through this default path.
     */
    public void visitTemplateFragmentName(@NotNull ThymesTemplateFragmentName o) {
        visitThymeleafTemplateFragmentReference(o);
    }

    public void visitTemplateFragmentParamName(@NotNull ThymesTemplateFragmentParamName o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitTemplateFragmentRootExpression(@NotNull ThymesTemplateFragmentRootExpression o) {
        visitElExpression(o);
    }

    public void visitTemplateJQuerySelector(@NotNull ThymesTemplateJQuerySelector o) {
        visitThymeleafPsiCompositeElement(o);
    }

    /**
     * Template names take the template-name-reference route, which leads straight to visitElement
     * with no composite step.
     */
    public void visitTemplateName(@NotNull ThymesTemplateName o) {
        visitThymeleafTemplateNameReference(o);
    }

    /**
     * Template parameter names are handled as PSI variables; visitPsiVariable is this visitor's
     * own method, and it forwards to visitElement.
     */
    public void visitTemplateParamName(@NotNull ThymesTemplateParamName o) {
        visitPsiVariable(o);
    }

    public void visitTemplateSelectionExpression(@NotNull ThymesTemplateSelectionExpression o) {
        visitElExpression(o);
    }

    public void visitTemplateSelector(@NotNull ThymesTemplateSelector o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitTemplateXPathCondition(@NotNull ThymesTemplateXPathCondition o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitTemplateXPathNode(@NotNull ThymesTemplateXPathNode o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitTemplateXPathSelector(@NotNull ThymesTemplateXPathSelector o) {
        visitThymeleafPsiCompositeElement(o);
    }

    /**
     * Text identifiers are the one node kind here routed through visitThymeleafReference.
     */
    public void visitTextIdentifier(@NotNull ThymesTextIdentifier o) {
        visitThymeleafReference(o);
    }

    public void visitUrlExpression(@NotNull ThymesUrlExpression o) {
        visitElExpression(o);
    }

    public void visitUrlExpressionPath(@NotNull ThymesUrlExpressionPath o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitUrlExpressionPathIdentifier(@NotNull ThymesUrlExpressionPathIdentifier o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitUrlNameIdentifier(@NotNull ThymesUrlNameIdentifier o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitUrlParameters(@NotNull ThymesUrlParameters o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitUrlPathParenthesizedExpression(@NotNull ThymesUrlPathParenthesizedExpression o) {
        visitElExpression(o);
    }

    public void visitUrlTemplateVariable(@NotNull ThymesUrlTemplateVariable o) {
        visitElExpression(o);
    }

    public void visitVariableInitExpression(@NotNull ThymesVariableInitExpression o) {
        visitElExpression(o);
    }

    /**
     * Iteration nodes are split: the iterable and status variables and both iterate expressions go
     * through visitElExpression, while the variable list below goes only through the composite
     * handler.
     */
    public void visitIterableVariable(@NotNull ThymesIterableVariable o) {
        visitElExpression(o);
    }

    public void visitIterateExpression(@NotNull ThymesIterateExpression o) {
        visitElExpression(o);
    }

    public void visitIterateVariables(@NotNull ThymesIterateVariables o) {
        visitThymeleafPsiCompositeElement(o);
    }

    public void visitIteratedExpression(@NotNull ThymesIteratedExpression o) {
        visitElExpression(o);
    }

    /**
     * Local variable names are handled as identifiers, so expression and composite overrides do
     * not observe them.
     */
    public void visitLocalVariableName(@NotNull ThymesLocalVariableName o) {
        visitPsiIdentifier(o);
    }

    /**
     * Although named as a variable, a status variable is forwarded as an EL expression, not
     * through visitPsiVariable.
     */
    public void visitStatusVariable(@NotNull ThymesStatusVariable o) {
        visitElExpression(o);
    }

    public void visitVariableInitializer(@NotNull ThymesVariableInitializer o) {
        visitThymeleafPsiCompositeElement(o);
    }

    /**
     * Category handler for identifier-like nodes; here only local variable names are routed to it.
     */
    public void visitPsiIdentifier(@NotNull PsiIdentifier o) {
        visitElement(o);
    }

    /**
     * Category handler for variable-like nodes; template parameter names are the only kind routed
     * here.
     */
    public void visitPsiVariable(@NotNull PsiVariable o) {
        visitElement(o);
    }

    /**
     * Reference category; it goes directly to visitElement, so it is independent of the composite
     * chain.
     */
    public void visitThymeleafReference(@NotNull ThymeleafReference o) {
        visitElement(o);
    }

    /**
     * Fragment-reference category, reached here only from visitTemplateFragmentName.
     */
    public void visitThymeleafTemplateFragmentReference(@NotNull ThymeleafTemplateFragmentReference o) {
        visitElement(o);
    }

    /**
     * Template-name-reference category, reached here only from visitTemplateName.
     */
    public void visitThymeleafTemplateNameReference(@NotNull ThymeleafTemplateNameReference o) {
        visitElement(o);
    }

    /**
     * Last shared step before visitElement for every node kind that passes through the composite
     * chain; overriding it reaches the widest set of node kinds, though the five reference,
     * identifier and variable routes above bypass it.
     */
    public void visitThymeleafPsiCompositeElement(@NotNull ThymeleafPsiCompositeElement o) {
        visitElement(o);
    }

}
