/*
 * Keeps an event-handling method behind a PsiAnchor, fetched again on each read of method, and
 * fixes its event type once, at construction, from the method's parameters.
 */
package com.intellij.micronaut.events

import com.intellij.psi.PsiAnchor
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiParameterList
import com.intellij.psi.PsiType

class EventSubscription(method: PsiMethod) {
  private val elementAnchor: PsiAnchor = PsiAnchor.create(method)

  val eventType: PsiType? = getEventType(method)

  val method: PsiMethod?
    get() = elementAnchor.retrieve() as? PsiMethod
}

private fun getEventType(method: PsiMethod) : PsiType? {
  val parameterList: PsiParameterList = method.parameterList
  // Zero or several parameters give no event type.
  if (parameterList.parametersCount != 1) return null
  val parameter: PsiParameter = method.parameterList.parameters[0]
  return parameter.type
}
