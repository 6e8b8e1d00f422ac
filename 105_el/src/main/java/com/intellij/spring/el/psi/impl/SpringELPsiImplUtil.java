/*
 * Static helpers that the Spring EL node classes delegate to for references, types and literal
 * classes. Each method takes a node, reads its parent or children from the PSI tree, and answers
 * from that structure alone, keeping no state between calls.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.tree.IElementType;
import com.intellij.spring.el.lexer.SpringELTokenType;
import com.intellij.spring.el.psi.SpringELInlineMapEntry;
import com.intellij.spring.el.psi.SpringELNewExpression;
import com.intellij.spring.el.psi.SpringELParameterList;
import com.intellij.spring.el.psi.SpringELPropertyReference;
import com.intellij.spring.el.psi.SpringELQualifiedType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringELPsiImplUtil extends ELParserUtil
{

    @NotNull
    public static ELParameterList getParameterList(SpringELMethodCallExpressionImpl element) {
        return element.getELParameterList();
    }

    @NotNull
    public static PsiReference[] getReferences(SpringELVariableImpl variable) {
        // A variable whose parent is a qualified type or an inline map entry gets an empty array.
        // Any other variable gets references from the registered providers.
        PsiElement parent = variable.getParent();
        if (parent instanceof SpringELQualifiedType || parent instanceof SpringELInlineMapEntry) {
            return PsiReference.EMPTY_ARRAY;
        }
        else {
            return ReferenceProvidersRegistry.getReferencesFromProviders(variable);
        }
    }

    /**
     * Null when the type expression has no qualified type yet, as during editing. A T(...) qualifier's
     * members are the class's static ones, so the expression is marked as a static context.
     */
    @Nullable
    public static PsiType getType(SpringELTypeExpressionImpl expression) {
        // The flag is stored before the null check, so it is set even when null is returned.
        expression.putUserData(ELResolveUtil.STATIC_CONTEXT, Boolean.TRUE);
        final SpringELQualifiedType type = expression.getELQualifiedType();
        return type == null ? null : type.getType();
    }

    /**
     * Unlike the type-expression overload, this sets no static-context flag; a missing qualified
     * type yields null.
     */
    @Nullable
    public static PsiType getType(SpringELNewExpression expression) {
        final SpringELQualifiedType type = expression.getELQualifiedType();
        return type == null ? null : type.getType();
    }

    @Nullable
    public static PsiType getType(SpringELBeanReferenceExpressionImpl expression) {
        // The type comes from resolving the referenced variable as a context.
        return ELResolveUtil.resolveContextAsType(expression.getELVariable());
    }

    @NotNull
    public static Class getTypeClass(SpringELLiteralExpressionImpl literal) {
        // Only the first token is checked. An integer token gives Integer.class, a floating-point
        // token gives Float.class, and any unlisted kind gives Object.class.
        final IElementType elementType = literal.getNode().getFirstChildNode().getElementType();
        if (SpringELTokenType.SPEL_STRING_LITERALS.contains(elementType)) {
            return String.class;
        }
        else if (elementType == SpringELTokenType.SPEL_INTEGER_LITERAL) {
            return Integer.class;
        }
        else if (elementType == SpringELTokenType.SPEL_FLOATING_POINT_LITERAL) {
            return Float.class;
        }
        else if (elementType == SpringELTokenType.SPEL_TRUE || elementType == SpringELTokenType.SPEL_FALSE) {
            return Boolean.class;
        }
        else {
            return Object.class;
        }
    }

    @NotNull
    public static PsiReference getReference(SpringELPropertyReference propertyReference) {
        // The node's whole text serves as the property key, and no bundle name is passed.
        return new PropertyReference(propertyReference.getText(), propertyReference, null, false);
    }

}
