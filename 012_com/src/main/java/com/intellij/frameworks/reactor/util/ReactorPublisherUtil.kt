package com.intellij.frameworks.reactor.util

import com.intellij.psi.GenericsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType
import com.intellij.psi.util.InheritanceUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UQualifiedReferenceExpression

/**
 * Whether the type, wildcards stripped, is one of Reactor's root publisher classes.
 */
fun PsiType?.isReactorPublisher(): Boolean = (GenericsUtil.eliminateWildcards(this) as? PsiClassType)?.resolve().isReactorPublisher()

fun PsiClass?.isReactorPublisher(): Boolean = this?.qualifiedName in ReactorConstants.ALL_REACTIVE_ROOT_TYPES

/**
 * Whether the type is a Publisher or implements it.
 */
fun isPublisherImplementation(type: PsiType?): Boolean = InheritanceUtil.isInheritor(type, ReactorConstants.PUBLISHER)

/**
 * The call before this one in a chain: `b()` for `c()` in `a.b().c()`, or null.
 */
fun getPrevCallInChain(call: UCallExpression): UCallExpression? {
  val qualified = call.uastParent as? UQualifiedReferenceExpression ?: return null
  if (qualified.selector != call) return null
  return when (val receiver = qualified.receiver) {
    is UCallExpression -> receiver
    is UQualifiedReferenceExpression -> receiver.selector as? UCallExpression
    else -> null
  }
}

/**
 * The call after this one in a chain: `c()` for `b()` in `a.b().c()`, or null.
 */
fun getNextCallInChain(call: UCallExpression): UCallExpression? {
  val qualified = call.uastParent as? UQualifiedReferenceExpression
  val chainPart = if (qualified != null && qualified.selector == call) qualified else call
  val next = chainPart.uastParent as? UQualifiedReferenceExpression ?: return null
  if (next.receiver != chainPart) return null
  return next.selector as? UCallExpression
}
