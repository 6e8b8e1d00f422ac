/*
 * Describes a CDI bean declared through a builder-style method call chain, where the bean's types
 * come from the arguments of a nearby call named "createWith" or, failing that, "types".
 * getSupportedTypes locates that call with findMethodCallExpression, then
 * getArgumentExpressionsTypes collects a type from each lambda argument (via getLambdaValueType)
 * and each class literal argument. getType reduces that set to one element. Qualifiers, scope and
 * deployment type are all reported as null and stereotypes as empty. Equality and hashing depend
 * only on the wrapped call expression.
 */
package com.intellij.cdi.beans;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiExtensionBeanDescriptor implements CdiBeanDescriptor<PsiMethodCallExpression> {

    public static CdiExtensionBeanDescriptor create(@NotNull final PsiMethodCallExpression expression) {
        return new CdiExtensionBeanDescriptor(expression);
    }

    private final PsiMethodCallExpression myExpression;

    protected CdiExtensionBeanDescriptor(@NotNull final PsiMethodCallExpression annotatedItem) {
        myExpression = annotatedItem;
    }

    @Nullable
    public PsiType getType() {
        // The set is a HashSet, so when several types are found the one returned depends on hash
        // iteration order rather than on argument order.
        final Set<PsiType> supportedTypes = getSupportedTypes();
        return supportedTypes.size() > 0 ? supportedTypes.iterator().next() : null;
    }

    @NotNull
    public Set<PsiType> getSupportedTypes() {

        // "createWith" wins; "types" is consulted only when "createWith" is absent or none of its
        // arguments is a lambda or class literal.
        final Set<PsiType> types = getArgumentExpressionsTypes(findMethodCallExpression(myExpression, "createWith"));
        if (types.size() > 0) {
            return types;
        }

        return getArgumentExpressionsTypes(findMethodCallExpression(myExpression, "types"));
    }

    @NotNull
    private static Set<PsiType> getArgumentExpressionsTypes(@Nullable final PsiMethodCallExpression methodCallExpression) {
        // A HashSet, so passing the same class twice (e.g. types(Foo.class, Foo.class)) yields a
        // single entry.
        final Set<PsiType> types = new HashSet<>();
        // A null or invalidated call gives an empty set, which makes getSupportedTypes fall back
        // to "types" and makes getType return null.
        if (methodCallExpression != null && methodCallExpression.isValid()) {
            final PsiExpression[] expressions = methodCallExpression.getArgumentList().getExpressions();
            for (PsiExpression expression : expressions) {
                // Only lambda and class literal arguments contribute; any other argument
                // expression is ignored.
                if (expression instanceof PsiLambdaExpression) {
                    ContainerUtil.addIfNotNull(types, getLambdaValueType((PsiLambdaExpression)expression));
                }

                if (expression instanceof PsiClassObjectAccessExpression) {

                    // For Foo.class the operand is the type element Foo, so its type Foo is added.
                    ContainerUtil.addIfNotNull(types, ((PsiClassObjectAccessExpression)expression).getOperand().getType());
                }
            }
        }
        return types;
    }

    @Nullable
    private static PsiType getLambdaValueType(@NotNull final PsiLambdaExpression lambdaExpression) {

        // An expression body yields its own type, e.g. () -> new Foo() gives Foo; a block body
        // yields the type of the first top-level return with a value.
        PsiElement body = lambdaExpression.getBody();
        if (body instanceof PsiExpression) {
            return ((PsiExpression)body).getType();
        }
        else if (body instanceof PsiCodeBlock) {
            PsiStatement[] statements = ((PsiCodeBlock)body).getStatements();
            // Only direct statements of the block are scanned, so a return nested inside an if or
            // loop is not found and the result is null.
            for (PsiStatement statement : statements) {
                if (statement instanceof PsiReturnStatement) {
                    final PsiExpression returnValue = ((PsiReturnStatement)statement).getReturnValue();
                    if (returnValue != null) {
                        return returnValue.getType();
                    }
                }
            }
        }
        return null;
    }


    @Nullable
    private static PsiMethodCallExpression findMethodCallExpression(@NotNull final PsiMethodCallExpression expression, @NotNull final String methodName) {

        // First pass: method calls that are direct children of the enclosing statement, which for
        // an expression statement is the outermost call of the chain.
        final PsiStatement psiStatement = PsiTreeUtil.getParentOfType(expression, PsiStatement.class);
        if (psiStatement != null) {
            for (PsiMethodCallExpression psiMethodCallExpression : PsiTreeUtil.getChildrenOfTypeAsList(psiStatement, PsiMethodCallExpression.class) ) {
                if (methodName.equals(psiMethodCallExpression.getMethodExpression().getReferenceName()) ) {
                    return psiMethodCallExpression;
                }
            }
        }

        // Second pass walks up the call chain. In a().types(X.class).createWith(f), the call a()
        // sits in the qualifier of reference types, whose parent is the types(...) call, and so on
        // upward.
        PsiElement parent = expression.getParent();
        while (parent != null) {
            // Skips the reference expression between a qualifier call and the call that uses it,
            // so the next check sees the outer call.
            if (parent instanceof PsiReferenceExpression) {
                parent = parent.getParent();
            }

            // Stops as soon as the chain leaves method calls, e.g. at an argument list or a
            // statement.
            if (!(parent instanceof PsiMethodCallExpression)) {
                break;
            }

            if (methodName.equals(((PsiMethodCallExpression)parent).getMethodExpression().getReferenceName()) ) {
                return ((PsiMethodCallExpression)parent);
            }

            parent = parent.getParent();
        }
        return null;
    }


    /**
     * Returns null rather than an empty set, so callers must handle null here.
     */
    public Set<PsiClass> getQualifiers() {
        return null;
    }

    @Nullable
    public PsiClass getScopeType() {
        return null;
    }

    @Nullable
    public PsiClass getDeploymentType() {
        return null;
    }

    @NotNull
    public Set<PsiClass> getStereotypes() {
        return Collections.emptySet();
    }

    /**
     * The call this descriptor was created from, also the sole basis of equals and hashCode.
     */
    public PsiMethodCallExpression getIdentifyingElement() {
        return myExpression;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof CdiExtensionBeanDescriptor)) return false;

        final CdiExtensionBeanDescriptor that = (CdiExtensionBeanDescriptor)o;

        // Two descriptors are equal when they wrap equal call expressions, regardless of the types
        // those calls resolve to.
        return Objects.equals(myExpression, that.myExpression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(myExpression);
    }
}
