package com.intellij.microservices.utils.pathVariables.usageReference

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.util.Processor

/**
 * Finds the path variables that a usage (such as a method parameter's annotation value) may refer to.
 */
abstract class PathVariableDefinitionsSearcher {
  /**
   * Hands each definition to the processor; false when the processor asked to stop.
   */
  abstract fun processDefinitions(referenceHost: PsiLanguageInjectionHost, processor: Processor<in PathVariablePsiElement>): Boolean
}
