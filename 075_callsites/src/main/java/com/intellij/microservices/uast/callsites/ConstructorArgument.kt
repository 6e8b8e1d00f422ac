/*
 * Marks a String parameter of a class's constructors; argumentCount of zero or less allows any
 * arity.
 */
package com.intellij.microservices.uast.callsites

import com.intellij.patterns.PsiMethodPattern

data class ConstructorArgument(override val className: String, override val argumentIndex: Int, override val argumentCount: Int = -1, override val psiPattern: PsiMethodPattern? = null) : ArgumentPlace()
