package com.intellij.recommenders.java.util

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNewExpression
import com.intellij.psi.PsiType
import com.intellij.psi.PsiVariable

/** Completion after a class name, such as `Collections.`: the receiver is the class's type. */
class CompletionOnStaticMemberAccess(parameters: CompletionParameters, val receiverType: PsiClassType) : CompletionOnAny(parameters)

/** Completion after a variable, such as `list.`: the receiver is the variable's type. */
class CompletionOnVariableMemberAccess(parameters: CompletionParameters, val variable: PsiVariable) : CompletionOnAny(parameters) {
  val receiverType: PsiType? get() = variable.type
}

/** Completion after a call, such as `foo().`: the receiver is the called method's return type. */
class CompletionOnMethodCallChain(parameters: CompletionParameters, val method: PsiMethod) : CompletionOnAny(parameters) {
  val receiverType: PsiType? get() = method.returnType
}

/** Completion after `this.`. */
class CompletionOnThisMemberAccess(parameters: CompletionParameters) : CompletionOnAny(parameters)

/** Completion after `super.`. */
class CompletionOnSuperMemberAccess(parameters: CompletionParameters) : CompletionOnAny(parameters)

/** Completion after `new`. */
class CompletionOnConstructorInvoke(parameters: CompletionParameters, val newExpression: PsiNewExpression) : CompletionOnAny(parameters)
