/*
 * Wraps completion parameters and derives the caret position, typed prefix, expected types and
 * enclosing class, method and annotation, each computed by CompletionContextFactory on first
 * access and then cached.
 */
package com.intellij.recommenders.java.util

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType

/**
 * Completion at any location; base of the more specific completion contexts.
 */
open class CompletionOnAny(val parameters: CompletionParameters) {
    val position by lazy { parameters.position }
    val prefix by lazy { CompletionContextFactory.getPrefix(parameters) }
    val expectedTypes by lazy { CompletionContextFactory.getExpectedTypes(parameters) }
    val enclosingClass by lazy { CompletionContextFactory.getEnclosingClass(parameters) }
    /**
     * Null when the upward walk reaches a class before any method, as in a field initializer.
     */
    val enclosingMethod by lazy { CompletionContextFactory.getEnclosingMethod(parameters) }
    val enclosingAnnotation by lazy { CompletionContextFactory.getEnclosingAnnotation(parameters) }
}
