/*
 * Collects path variable definitions from annotation parameters on each declaration that encloses
 * a reference host, innermost first. Subclasses choose the annotation names, and for each
 * annotation the parameter names. Each pair goes to processAnnotationParams with the shared
 * processor.
 */
package com.intellij.microservices.utils.pathVariables.usageReference.searchers

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableDefinitionsSearcher
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiModifierListOwner
import com.intellij.util.Processor
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.getUastParentOfType

abstract class MultiAnnotationParamValuesSearcher : PathVariableDefinitionsSearcher() {

  override fun processDefinitions(referenceHost: PsiLanguageInjectionHost,
                                  processor: Processor<in PathVariablePsiElement>): Boolean {
    // Walk outward through all enclosing declarations
    var uAnnotationTarget = referenceHost.getUastParentOfType<UDeclaration>()
    while (uAnnotationTarget != null) {
      // A declaration with no Java modifier list owner is skipped, and the walk still moves
      // outward.
      val psiAnnotationTarget = uAnnotationTarget.javaPsi as? PsiModifierListOwner
      if (psiAnnotationTarget != null) {
        for (annotation in AnnotationUtil.findAllAnnotations(psiAnnotationTarget,
                                                             getAnnotations(), true)) {
          val qualifiedAnnoName = annotation.qualifiedName
          if (qualifiedAnnoName != null) {
            for (paramName in getAnnotationParameters(qualifiedAnnoName)) {
              // A false result ends all loops at once and is returned, so the processor can stop
              // the search early.
              if (!processAnnotationParams(annotation, paramName,
                                           processor)) return false
            }
          }
        }
      }
      // Passing true skips the current declaration itself; otherwise the same node would come back
      // and the loop would not end.
      uAnnotationTarget = uAnnotationTarget.getParentOfType<UDeclaration>(true)
    }

    return true
  }

  abstract fun getAnnotations(): Collection<String>
  abstract fun getAnnotationParameters(annotation: String): Collection<String>
}
