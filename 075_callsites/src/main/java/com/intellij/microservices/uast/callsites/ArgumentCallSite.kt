package com.intellij.microservices.uast.callsites

import com.intellij.psi.PsiElement

/**
 * A constant string passed at a call site, and the argument expression that gives it.
 */
data class ArgumentCallSite(val value: String, val psiElement: PsiElement)
