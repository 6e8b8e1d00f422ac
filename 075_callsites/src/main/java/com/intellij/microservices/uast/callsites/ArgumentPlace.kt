package com.intellij.microservices.uast.callsites

import com.intellij.patterns.PsiMethodPattern

/**
 * Where a string argument is read: the class that declares the method or constructor, the index of
 * the argument, the parameter count the callee must have (-1 for any) and an optional extra pattern.
 */
sealed class ArgumentPlace {
  abstract val className: String
  abstract val argumentIndex: Int
  abstract val argumentCount: Int
  abstract val psiPattern: PsiMethodPattern?
}
