package com.intellij.recommenders.java.util

import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.lookup.LookupElementDecorator
import com.intellij.lang.jvm.JvmModifier
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.jetbrains.recommenders.java.commons.Recommendation

/**
 * Key to get the `Recommendation` instance attached by `copyAndDecorate`.
 */
val RECOMMENDATION= Key.create<Recommendation<*>>("recommendation")

/**
 * Copies the `CompletionResult` with its lookup element decorated for the argument `Recommendation`,
 * which is attached to the new lookup element as user data under [RECOMMENDATION].
 */
infix fun CompletionResult.copyAndDecorate(recommendation: Recommendation<*>): CompletionResult {
    // Only rendering is replaced; insertion and lookup behaviour stay with the wrapped element.
    val decoratedLookupElement = LookupElementDecorator.withRenderer(lookupElement, MyLookupElementRenderer(recommendation))
    // Attaching the recommendation lets later code read it from the lookup element through
    // [RECOMMENDATION].
    decoratedLookupElement.putUserData(RECOMMENDATION, recommendation)
    // The receiver is left unchanged; a new result carrying the decorated element is returned.
    return this.withLookupElement(decoratedLookupElement)
}

/**
 * Recognizes an instance method call.
 */
fun CompletionResult.isInstanceMethodProposal() =
    lookupElement.psiElement.let { it is PsiMethod && !it.hasModifier(JvmModifier.STATIC) }


/**
 * Recognizes the static member access.
 */
fun CompletionResult.isStaticMethodOrField(): Boolean {
    val psiElement: PsiElement? = lookupElement.psiElement
    // The cast is valid because the first check confirms a method or field, and both are
    // PsiMember; a null element fails the first check.
    if (psiElement.isMethodOrField() && (psiElement as PsiMember).hasModifier(JvmModifier.STATIC)) {
        return true
    }
    return false
}

/**
 * Defined on a nullable receiver so a lookup element without PSI simply yields false.
 */
private fun PsiElement?.isMethodOrField() = this is PsiMethod || this is PsiField
