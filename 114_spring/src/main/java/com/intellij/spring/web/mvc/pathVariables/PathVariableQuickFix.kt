/*
 * Offers a quick fix that adds a String parameter annotated with @PathVariable to request-handling
 * methods that lack a named path variable. The companion's create returns a fix only when the name
 * is non-empty and at least one method qualifies. applyFix works out that same method list again
 * from the problem element, builds a change-parameters action for each method, and runs them
 * together in one write action. Which methods qualify depends on where the element sits: inside a
 * variable none do, inside a method that method does, and otherwise inside a class its handlers
 * that do not yet declare the variable.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.lang.jvm.actions.AnnotationAttributeRequest
import com.intellij.lang.jvm.actions.ExpectedParameter
import com.intellij.lang.jvm.actions.annotationRequest
import com.intellij.lang.jvm.actions.createChangeParametersActions
import com.intellij.lang.jvm.actions.expectedParameter
import com.intellij.lang.jvm.actions.stringAttribute
import com.intellij.lang.jvm.actions.updateMethodParametersRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.pom.java.LanguageLevel
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.PsiType
import com.intellij.spring.web.mvc.SpringControllerUtils
import com.intellij.spring.web.mvc.SpringMvcBundle
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.findContaining
import java.util.function.Function
import java.util.function.Supplier

class PathVariableQuickFix(private val pathVariableName: String) : LocalQuickFix {

  companion object {
    fun create(element: PsiElement, value: String): PathVariableQuickFix? {
      val methodsToFix = getMethodsToFix(element, value)
      // The method list is computed before the emptiness check, so it is built even for an empty
      // value.
      return if (!StringUtil.isEmpty(value) && methodsToFix.isNotEmpty()) {
        PathVariableQuickFix(value)
      } else {
        null
      }
    }

    private fun getMethodsToFix(element: PsiElement, value: String) : List<PsiMethod> {
      // This check comes first, so an element inside a field or parameter yields no methods even
      // when a method encloses it, and create returns null.
      element.findContaining(UVariable::class.java)?.let { return emptyList() }
      // Inside a method, only that method is returned, without the handler and duplicate-name
      // checks that the class-level branch applies.
      element.findContaining(UMethod::class.java)?.javaPsi?.let { return listOf(it) }
      element.findContaining(UClass::class.java)?.javaPsi?.let { psiClass ->
        // request handlers of the class that don't declare this path variable yet
        return psiClass.methods
          .filter { method ->
            SpringControllerUtils.isJamRequestHandler(method) &&
            PathVariablesSearcher.findPathVariablesInParameters(method).none { pv -> value == pv.name }
          }
      }
      return emptyList()
    }

    private fun makeExpectedPathVariableParameter(name: String, context: PsiElement): List<ExpectedParameter> {
      val project = context.project
      val validIdentifier = PsiNameHelper.getInstance(project).isIdentifier(name, LanguageLevel.HIGHEST)
      // String is resolved in the context element's scope.
      val javaLangString = PsiType.getJavaLangString(PsiManager.getInstance(project), context.resolveScope)
      return listOf(expectedParameter(javaLangString,
                                      if (validIdentifier) name else "parameter",
                                      listOf(annotationRequest("org.springframework.web.bind.annotation.PathVariable",
                                                               *(if (validIdentifier) emptyArray<AnnotationAttributeRequest>()
                                                                 else arrayOf(stringAttribute("value", name)))))))
    }
  }

  override fun getName(): String =
    SpringMvcBundle.message("MVCPathVariableInspection.quick.fix.create.param.name", pathVariableName)

  override fun getFamilyName(): String =
    SpringMvcBundle.message("MVCPathVariableInspection.quick.fix.create.param")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    descriptor.psiElement?.let { element ->
      val paramsToAdd = makeExpectedPathVariableParameter(pathVariableName, element)
      // The new parameter is appended after the existing ones, and only the first action offered
      // for each method is used. Methods for which no action is offered are dropped.
      val methodFixes = getMethodsToFix(element, pathVariableName)
        .mapNotNull { method ->
          createChangeParametersActions(method, updateMethodParametersRequest(
            Supplier { method }, Function { it + paramsToAdd })).firstOrNull()
        }
      // When nothing can be changed, no write action is started.
      if (methodFixes.isEmpty()) return
      ApplicationManager.getApplication().runWriteAction(Computable {
        // Each action is invoked with no editor, against the file of the problem element.
        methodFixes.forEach { it.invoke(project, null, descriptor.psiElement.containingFile) }
      })
    }
  }
}
