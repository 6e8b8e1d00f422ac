/*
 * Builds completion variants from the session and request variables of the reference's project.
 */
package com.intellij.spring.web.mvc

import com.intellij.psi.PsiReference
import com.intellij.spring.web.mvc.model.SpringMvcVariablesService

/**
 * toSet drops duplicate names and keeps them in first-seen order before the array is built.
 */
private fun getAllSessionVariables(reference: PsiReference): Array<Any> =
  SpringMvcVariablesService.getInstance().getSessionVariables(reference.element.project).toSet().toTypedArray()

private fun getAllRequestVariables(reference: PsiReference): Array<Any> =
  SpringMvcVariablesService.getInstance().getRequestVariables(reference.element.project).toSet().toTypedArray()
