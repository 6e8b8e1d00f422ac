package com.intellij.microservices.uast.callsites

import com.intellij.patterns.PsiMethodPattern

/**
 * An argument of the named methods of a class (inherited ones included); an argumentCount of -1
 * matches methods of any arity.
 */
data class MethodArgument(override val className: String, val methodNames: List<String>, override val argumentIndex: Int, override val argumentCount: Int = -1, override val psiPattern: PsiMethodPattern? = null) : ArgumentPlace() {
  constructor(className: String, methodName: String, argumentIndex: Int) : this(className, listOf(methodName), argumentIndex)
}
