/*
 * Models a postfix expression node whose operator and operand are read from child AST nodes
 * matched by token sets. Visitors are sent to the postfix-specific callback when they are JS
 * visitors.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPostfixExpressionImpl extends JSExpressionImpl implements JSPostfixExpression {
    public JSPostfixExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable IElementType getOperationSign() {
        ASTNode operation = getOperationNode();
        // The sign is the element type of the operation child, or null when no child belongs to
        // OPERATIONS.
        return operation != null ? operation.getElementType() : null;
    }

    @Override
    public JSExpression getExpression() {
        // findChildByType returns the first matching child, so the operand is the first child
        // whose type is in EXPRESSIONS, or null if none is.
        ASTNode node = getNode().findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
        return node != null ? (JSExpression)node.getPsi() : null;
    }

    @Nullable
    public ASTNode getOperationNode() {
        return getNode().findChildByType(JSExtendedLanguagesTokenSetProvider.OPERATIONS);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        // Visitors that are not JS-aware fall back to the generic visitElement callback.
        if (visitor instanceof JSElementVisitor) {
            ((JSElementVisitor)visitor).visitJSPostfixExpression(this);
        }
        else {
            visitor.visitElement(this);
        }
    }

    /**
     * Builds a message naming the visitor parameter of accept and throws IllegalArgumentException;
     * only a null visitor reaches it.
     */
    private static void $$$reportNull$$$0(int n) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/intellij/lang/javascript/psi/impl/JSPostfixExpressionImpl", "accept");
        throw new IllegalArgumentException(message);
    }
}
