package com.intellij.reactivestreams.util

import com.intellij.openapi.project.Project
import com.intellij.psi.GenericsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.util.InheritanceUtil
import com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UQualifiedReferenceExpression

/**
 * Publisher types and operator chains, over every registered reactive streams library.
 */
object ReactiveStreamsUtils {
  private val implementations: List<ReactiveStreamsImplementation>
    get() = ReactiveStreamsImplementation.EP_NAME.extensionList

  @JvmStatic
  fun hasReactiveStreamsInProject(project: Project): Boolean = implementations.any { it.isAvailable(project) }

  /**
   * Whether the class is one of the libraries' publisher classes.
   */
  @JvmStatic
  fun isPublisherFromImplementation(psiClass: PsiClass?): Boolean {
    val name = psiClass?.qualifiedName ?: return false
    return implementations.any { name in it.publisherImplementationsTypes }
  }

  /**
   * Whether the type, wildcards stripped, is a publisher class or implements a publisher interface.
   */
  @JvmStatic
  fun isPublisher(type: PsiType?): Boolean {
    val psiClass = (GenericsUtil.eliminateWildcards(type) as? PsiClassType)?.resolve() ?: return false
    return isPublisherFromImplementation(psiClass) ||
           implementations.any { implementation -> implementation.publisherInterfacesTypes.any { InheritanceUtil.isInheritor(psiClass, false, it) } }
  }

  /**
   * Whether the method is declared in a publisher class or interface.
   */
  @JvmStatic
  fun isMethodDefinedInKnownPublisher(method: PsiMethod?): Boolean {
    val psiClass = method?.containingClass ?: return false
    return isPublisherFromImplementation(psiClass) || implementations.any { psiClass.qualifiedName in it.publisherInterfacesTypes }
  }

  /**
   * The call of a qualified expression (`b()` of `a.b()`), or the element itself if it is a call.
   */
  @JvmStatic
  fun getCallExpressionSelectorOrThis(element: UElement?): UCallExpression? =
    ((element as? UQualifiedReferenceExpression)?.selector ?: element) as? UCallExpression

  /**
   * The call before this one in a chain: `b()` for `c()` in `a.b().c()`, or null.
   */
  @JvmStatic
  fun getPrevCallInChain(call: UCallExpression): UCallExpression? {
    val qualified = call.uastParent as? UQualifiedReferenceExpression ?: return null
    if (qualified.selector != call) return null
    return getCallExpressionSelectorOrThis(qualified.receiver)
  }

  /**
   * The call after this one in a chain: `c()` for `b()` in `a.b().c()`, or null.
   */
  @JvmStatic
  fun getNextCallInChain(call: UCallExpression): UCallExpression? {
    val qualified = call.uastParent as? UQualifiedReferenceExpression
    val chainPart: UElement = if (qualified != null && qualified.selector == call) qualified else call
    val next = chainPart.uastParent as? UQualifiedReferenceExpression ?: return null
    if (next.receiver != chainPart) return null
    return next.selector as? UCallExpression
  }
}
