/*
 * A quick fix that adds a String parameter annotated with Spring's @PathVariable to request
 * handler methods. The companion's create offers the fix only when the name is non-empty and
 * getMethodsToFix finds a target. When the fix is applied, applyFix recomputes those targets and
 * builds a change-parameters action for each through the JVM action factories. It then runs all of
 * those actions in a single write action. The target is the enclosing method if there is one;
 * otherwise it is every request handler in the enclosing class that lacks the variable.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.lang.jvm.actions.AnnotationAttributeRequest
import com.intellij.lang.jvm.actions.ExpectedParameter
import com.intellij.lang.jvm.actions.JvmElementActionFactories
import com.intellij.lang.jvm.actions.annotationRequest
import com.intellij.lang.jvm.actions.expectedParameter
import com.intellij.lang.jvm.actions.stringAttribute
import com.intellij.lang.jvm.actions.updateMethodParametersRequest
import com.intellij.lang.jvm.types.JvmType
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.pom.java.LanguageLevel
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.PsiType
import com.intellij.spring.web.mvc.SpringControllerUtils
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.findContaining

internal class PathVariableQuickFix(private val pathVariableName: String) : LocalQuickFix {
    override fun getName(): String {
        return "Create @PathVariable parameter '$pathVariableName'"
    }

    override fun getFamilyName(): String {
        return "Create @PathVariable parameter"
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // If the descriptor no longer points to an element, the fix does nothing.
        val element = descriptor.psiElement ?: return
        val paramToAdd = makeExpectedPathVariableParameter(pathVariableName, element)

        // Targets are recomputed here rather than stored, so they reflect the current code. Each
        // request keeps the existing parameters and appends paramToAdd. Only the first offered
        // action is used, and methods with no action are dropped.
        val methodFixes = getMethodsToFix(element, pathVariableName).mapNotNull { method ->
            JvmElementActionFactories.createChangeParametersActions(method,
                                                                    updateMethodParametersRequest({ method }) { list ->
                                                                        ContainerUtil.concat(list, paramToAdd)
                                                                    }).firstOrNull()
        }

        if (methodFixes.isEmpty()) {
            return
        }

        // The actions modify PSI, so they must run inside a write action; each is invoked with no
        // editor.
        runWriteAction {
            methodFixes.forEach { it.invoke(project, null, descriptor.psiElement.containingFile) }
        }
    }

    companion object {
        /**
         * Returning null for an empty name or for no target methods means the inspection never
         * registers a fix that would do nothing.
         */
        fun create(element: PsiElement, value: String): PathVariableQuickFix? {
            val methodsToFix = getMethodsToFix(element, value)
            return if (!StringUtil.isEmpty(value) && methodsToFix.isNotEmpty()) {
                PathVariableQuickFix(value)
            } else {
                null
            }
        }

        private fun getMethodsToFix(element: PsiElement, value: String): List<PsiMethod> {
            // Nothing can be fixed when the element sits inside a variable declaration
            val variable = findContaining(element, UVariable::class.java)
            // An element inside a variable initializer yields no targets, even when that variable
            // sits in a method or class.
            if (variable != null) return emptyList()

            val method = findContaining(element, UMethod::class.java)
            // The enclosing method is the only target, and its existing parameters are not checked
            // here.
            if (method != null) {
                val javaPsi = method.javaPsi
                if (javaPsi != null) return listOf(javaPsi)
            }

            // When the element is outside any method, for example in a class-level mapping, every
            // handler method of the class is a candidate.
            val uc = findContaining(element, UClass::class.java)
            if (uc != null) {
                val javaPsi = uc.javaPsi
                if (javaPsi != null) {
                    // Request handlers that don't declare this path variable yet
                    return javaPsi.methods.filter { method1 ->
                        SpringControllerUtils.isJamRequestHandler(method1) &&
                                PathVariablesSearcher.findPathVariablesInParameters(method1)
                                    .none { pathVar -> value == pathVar.name }
                    }
                }
            }

            return emptyList()
        }

        private fun makeExpectedPathVariableParameter(
            name: String, context: PsiElement
        ): List<ExpectedParameter> {
            val project = context.project
            // The identifier check uses the highest language level.
            val isValidIdentifier = PsiNameHelper.getInstance(project).isIdentifier(name, LanguageLevel.HIGHEST)
            // The parameter type is java.lang.String, resolved in the element's own resolve scope.
            val type: JvmType = PsiType.getJavaLangString(PsiManager.getInstance(project), context.resolveScope)
            // For the name "id", this gives a parameter id with a bare @PathVariable. For
            // "user-id", which is not a Java identifier, it gives a parameter named "parameter"
            // with @PathVariable(value = "user-id").
            val parameterName = if (isValidIdentifier) name else "parameter"
            val annotationName = "org.springframework.web.bind.annotation.PathVariable"

            val requests: Array<AnnotationAttributeRequest> =
                if (isValidIdentifier) {
                    emptyArray()
                } else {
                    arrayOf(stringAttribute("value", name))
                }

            return listOf(
                expectedParameter(
                    type, parameterName, listOf(
                        annotationRequest(annotationName, *requests)
                    )
                )
            )
        }
    }
}
