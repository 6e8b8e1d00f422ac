package com.intellij.swagger.model.annotation

import com.intellij.jam.JamService
import com.intellij.psi.PsiParameter
import com.intellij.swagger.model.annotation.jam.SwApiParameter
import com.intellij.swagger.model.api.SwParameter

/**
 * A method parameter's ApiParam model element; null for a parameter without the annotation.
 */
object ParameterToApiParam : (PsiParameter) -> SwParameter? {
  override fun invoke(parameter: PsiParameter): SwParameter? =
    JamService.getJamService(parameter.project).getJamElement(SwApiParameter.API_PARAM_META.jamKey, parameter)
}
