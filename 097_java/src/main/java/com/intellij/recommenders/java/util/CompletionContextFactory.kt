package com.intellij.recommenders.java.util

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.JavaCompletionUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiCallExpression
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiMethodCallExpression
import com.intellij.psi.PsiNewExpression
import com.intellij.psi.PsiReferenceExpression
import com.intellij.psi.PsiSuperExpression
import com.intellij.psi.PsiThisExpression
import com.intellij.psi.PsiType
import com.intellij.psi.PsiVariable

object CompletionContextFactory {
    /**
     * Produces a CompletionContext instance of the most specific type which
     * describes the type of the completion location.
     */
    @JvmStatic
    infix fun of(parameters: CompletionParameters): CompletionOnAny {
        // Branch order matters: a call-chain qualifier is tested first, and a qualifier resolving
        // to a class is tested before a variable, so each location maps to exactly one context.
        return if (isCompletionOnMethodCallChain(parameters)) {
            val qualifier = getQualifierAsCallExpression(parameters)
            // A chain whose call does not resolve to a method falls back to the generic context
            // rather than failing.
            val m = qualifier?.resolveMethod()?.let { m -> CompletionOnMethodCallChain(parameters, m) }
            m ?: CompletionOnAny(parameters)
        } else if (isCompletionOnGetOrInvokeStatic(parameters)) {
            // The preceding check just returned non-null for the same parameters, so the assertion
            // holds.
            val type = getAsCompletionAfterClassLiteral(parameters)!!
            CompletionOnStaticMemberAccess(parameters, type)
        } else if (isCompletionOnGetOrInvoke(parameters)) {
            // Safe to assert because isCompletionOnGetOrInvoke succeeded on the same parameters.
            val variable = getAsCompletionAfterVariable(parameters)!!
            CompletionOnVariableMemberAccess(parameters, variable)
        } else if (isCompletionOnThisMember(parameters)) {
            CompletionOnThisMemberAccess(parameters)
        } else if (isCompletionOnSuperMember(parameters)) {
            CompletionOnSuperMemberAccess(parameters)
        } else if (isCompletionAfterNew(parameters)) {
            // Non-null because isCompletionAfterNew tested the same expression.
            val new = getAsCompletionAfterNewExpression(parameters)!!
            CompletionOnConstructorInvoke(parameters, new)
        } else {
            CompletionOnAny(parameters)
        }
    }

    /**
     *  - completion on the right-most method call in a m-chain
     *     (m-chain means identifier_completion is in the qualifier and reference
     *     happens on a method or constructor call)
     */
    private fun isCompletionOnMethodCallChain(parameters: CompletionParameters): Boolean {
        val qualifierExpression = getQualifierExpression(parameters)
        // Both `new Foo().` and `foo().` qualifiers count as a chain; other call kinds fall
        // through to later checks.
        return qualifierExpression is PsiNewExpression ||
                qualifierExpression is PsiMethodCallExpression
    }

    /**
     * - completion on static method calls or field accesses
     */
    private fun isCompletionOnGetOrInvokeStatic(parameters: CompletionParameters): Boolean {
        return getAsCompletionAfterClassLiteral(parameters) != null
    }

    /**
     * - completion on instance method calls or field accesses
     */
    private fun isCompletionOnGetOrInvoke(parameters: CompletionParameters): Boolean {
        return getAsCompletionAfterVariable(parameters) != null
    }

    /**
     * - completion after "super."
     */
    private fun isCompletionOnSuperMember(parameters: CompletionParameters): Boolean {
        return getAsCompletionAfterSuper(parameters) != null
    }

    /**
     * - completion after "this."
     */
    private fun isCompletionOnThisMember(parameters: CompletionParameters): Boolean {
        return getAsCompletionAfterThis(parameters) != null
    }

    private fun isCompletionAfterNew(parameters: CompletionParameters): Boolean {
        return getAsCompletionAfterNewExpression(parameters) != null
    }

    /**
     * Returns (possibly multiple) types expected at the insertion place.
     */
    fun getExpectedTypes(parameters: CompletionParameters): List<PsiType> {
        // The utility may return null; that is turned into an empty list so callers never check
        // for null.
        return JavaCompletionUtil.getExpectedTypes(parameters)?.toList() ?: listOf()
    }

    fun getPrefix(parameters: CompletionParameters): String {
        // Falls back to an empty string when there is no original position.
        return parameters.originalPosition?.text ?: ""
    }

    fun getEnclosingMethod(parameters: CompletionParameters): PsiMethod? {
        // The walk stops at the first class, so code in an anonymous or local class inside a
        // method does not report the outer method.
        return getParentOfType(parameters.position, PsiMethod::class.java, PsiClass::class.java)
    }

    /**
     * Returns the `PsiClass` in which completion is being triggered.
     * If the completion is triggered on a code block inside an anonymous
     * class, the returned class is the anonymous class as opposed to the
     * first-level non-anonymous enclosing class.
     */
    fun getEnclosingClass(parameters: CompletionParameters): PsiClass? {
        // The walk starts at the position itself and climbs until a class or the file root is
        // reached.
        var parent: PsiElement? = parameters.position
        while (parent != null) {
            if (parent is PsiClass) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    fun getEnclosingAnnotation(parameters: CompletionParameters): PsiAnnotation? {
        return getParentOfType(parameters.position, PsiAnnotation::class.java)
    }

    private fun getAsCompletionAfterNewExpression(parameters: CompletionParameters): PsiNewExpression? {
        //"new", type element, error element, reference element
        return parameters.position.parent.parent as? PsiNewExpression
    }

    /**
     * Returns the variable the qualifier of the completed reference resolves to,
     * or null if it does not resolve to a variable.
     */
    private fun getAsCompletionAfterVariable(parameters: CompletionParameters): PsiVariable? {
        // Resolution can fail or give a non-variable (class, package), in which case null is
        // returned.
        return getQualifierExpression(parameters)?.reference?.resolve() as? PsiVariable
    }

    private fun getAsCompletionAfterThis(parameters: CompletionParameters): PsiThisExpression? {
        return getQualifierExpression(parameters) as? PsiThisExpression
    }

    private fun getAsCompletionAfterSuper(parameters: CompletionParameters): PsiSuperExpression? {
        return getQualifierExpression(parameters) as? PsiSuperExpression
    }


    /**
     * Returns not null if completion on a static member access on an expression
     * of type [PsiClassType].
     * Static member access can be either a field or method invocation.
     *
     * It returns not null when triggered on the following pattern:
     *  - `ident.--caret--`
     *
     * examples of triggering at `--caret--`:
     *  - `java.util.HashMap.--caret--`
     *  - `java.util.Optional.--caret--`
     *  - `java.util.Collections.--caret--`
     * examples of not triggering at `--caret--`:
     *  - `java.util.Optional.of(5).i.--caret--`
     */
    private fun getAsCompletionAfterClassLiteral(parameters: CompletionParameters): PsiClassType? {
        // A qualifier naming a class, such as `Collections.`, resolves to a PsiClass; the class is
        // wrapped as a type without its type arguments.
        return (getQualifierExpression(parameters)?.reference?.resolve() as? PsiClass)?.toPsiClassType()
    }

    private fun getQualifierExpression(parameters: CompletionParameters): PsiExpression? {
        // Only references with an explicit qualifier qualify; a bare identifier gives null.
        return (parameters.position.context as? PsiReferenceExpression)?.qualifierExpression
    }

    private fun getQualifierAsCallExpression(parameters: CompletionParameters): PsiCallExpression? {
        return getQualifierExpression(parameters) as? PsiCallExpression
    }

    /**
     * Returns the position itself when it already has the requested type.
     */
    private fun <T: Any> getParentOfType(position: PsiElement, type: Class<T>): T? {
        var parent: PsiElement? = position
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent)
            }
            parent = parent.parent
        }
        return null
    }

    private fun <T: PsiElement, S: PsiElement> getParentOfType(position: PsiElement, type: Class<T>, stop: Class<S>): T? {
        var parent: PsiElement? = position
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent)
            }
            // The type check comes before the stop check, so an element that is both is returned
            // rather than stopping the search.
            if (stop.isInstance(parent)) {
                return null
            }
            parent = parent.parent
        }
        return null
    }

    private fun PsiClass.toPsiClassType(): PsiClassType {
        // The type is built through the project's element factory, so it belongs to the same
        // project as the class.
        val facade = JavaPsiFacade.getInstance(project)
        val factory = facade.elementFactory
        return factory.createType(this)
    }
}
