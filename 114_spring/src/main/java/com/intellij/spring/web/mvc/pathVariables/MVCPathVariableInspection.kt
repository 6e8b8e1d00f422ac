/*
 * Checks Spring MVC path variables as a local Java inspection working on UAST elements. When
 * Spring MVC is enabled, the visitor lifts each PSI element to a UAST expression or parameter and
 * takes one of three branches: path-variable usages, request-mapping templates, or @PathVariable
 * parameters. All problems go to the shared ProblemsHolder.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiReference
import com.intellij.spring.web.mvc.SpringMvcBundle
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.toUElementOfExpectedTypes

class MVCPathVariableInspection : AbstractBaseJavaLocalInspectionTool() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    // Without Spring MVC in the project, the empty visitor skips every element.
    return if (!SpringMvcLibraryUtil.isSpringMVCEnabled(holder.project)) {
      PsiElementVisitor.EMPTY_VISITOR
    }
    else object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        super.visitElement(element)

        // Elements that map to neither UExpression nor UParameter are ignored.
        val expression = element.toUElementOfExpectedTypes(UExpression::class.java, UParameter::class.java) ?: return
        if (MVCPathVariableReference.PATTERN.accepts(expression)) {
          if (element is PsiLanguageInjectionHost) {
            // For injection hosts, each unresolved reference is reported on its own, so the
            // Boolean result is discarded.
            resolvePathVariables(element.references)
          }
          else if (expression is UReferenceExpression) {
            // It has other variations of path variables expressions
            val references = createMVCPathVariableReferencesForReferenceExpression(expression)
            // If any created reference is unresolved, one extra problem covers the whole
            // expression, on top of any per-reference reports.
            if (resolvePathVariables(references)) {
              val sourcePsi = expression.sourcePsi ?: return
              holder.registerProblem(sourcePsi, SpringMvcBundle.message("MVCPathVariableInspection.expression.has.unresolved"))
            }
          }
        }
        else if (element is PsiLanguageInjectionHost && MVCRequestMappingReference.PATTERN.accepts(expression)) {
          for (reference in element.references) {
            // Only the first unresolved mapping reference in a string is reported, so a template
            // with two broken variables gets one problem.
            if (reference is MVCRequestMappingReference && reference.resolve() == null) {
              holder.registerProblem(reference)
              break
            }
          }
        }
        else if (expression is UParameter) {
          //noinspection UnstableApiUsage,UElementAsPsi
          val parameter = expression.javaPsi as? PsiParameter ?: return
          val pathVariable = parameter.getAnnotation("org.springframework.web.bind.annotation.PathVariable") ?: return
          // An explicit value or name attribute is skipped here, so only unnamed annotations are
          // matched by the parameter's own name.
          val hasAttribute = sequenceOf("value", "name")
            .mapNotNull { pathVariable.findDeclaredAttributeValue(it) }
            .any()
          if (!hasAttribute) {
            val mappingReference = MVCRequestMappingReference.findPathVariableReference(expression.name, pathVariable)
            if (mappingReference == null) {
              // If the parameter has no anchor PSI, nothing is reported.
              holder.registerProblem(expression.uastAnchor?.sourcePsi ?: return, SpringMvcBundle.message("MVCPathVariableInspection.cannot.resolve", expression.name))
            }
          }
        }
      }

      private fun resolvePathVariables(references: Array<PsiReference>): Boolean {
        var hasUnresolved = false
        for (reference in references) {
          if (reference !is MVCPathVariableReference) continue
          val results = reference.multiResolve(false)
          // A reference with no resolve results still counts as resolved when it may resolve to a
          // bean field.
          if (results.isEmpty() && !reference.mayResolveToBeanField()) {
            hasUnresolved = true
            // An unresolved reference outside the inspected file still sets the flag but is not
            // registered here.
            if (holder.file == reference.element.containingFile) {
              holder.registerProblem(reference)
            }
          }
        }
        return hasUnresolved
      }
    }
  }

  override fun getShortName(): String = "MVCPathVariableInspection"
}
