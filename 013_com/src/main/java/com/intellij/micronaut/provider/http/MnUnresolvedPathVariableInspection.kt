/*
 * Flags values of the PathVariable annotation that the inherited inspection reports as unresolved
 * usages. In projects that fail the HTTP server library check it does nothing.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.microservices.utils.pathVariables.usageReference.UnresolvedPathVariableUsageReferenceInspection
import com.intellij.patterns.uast.UElementPattern
import com.intellij.patterns.uast.UastPatterns
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.uast.UElement

class MnUnresolvedPathVariableInspection : UnresolvedPathVariableUsageReferenceInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        if (!MnHttpUtils.hasHttpServerLibrary(holder.project)) return PsiElementVisitor.EMPTY_VISITOR
        return super.buildVisitor(holder, isOnTheFly)
    }


    override fun getPattern(): UElementPattern<out UElement, *> {
        // Only the value parameter of PathVariable is matched, so its other parameters are never
        // checked.
        return UastPatterns.uExpression()
            .annotationParam("io.micronaut.http.annotation.PathVariable", "value")
    }
}
