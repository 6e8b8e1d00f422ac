/*
 * Checks mime-type strings with the shared inspection logic, but only in expressions matched by
 * the Micronaut mime-type annotation pattern and only in projects that pass the HTTP server
 * library check.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.micronaut.provider.mnMimeTypeAnnotationValuePattern
import com.intellij.microservices.mime.IncorrectMimeTypeReferenceInspection
import com.intellij.patterns.ElementPattern
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.uast.UExpression

class MnIncorrectMimeTypeReferenceInspection : IncorrectMimeTypeReferenceInspection() {

    override fun getPattern(): ElementPattern<out UExpression> {
        return mnMimeTypeAnnotationValuePattern()
    }

    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // Returning the empty visitor skips the whole file, so nothing is reported when the server
        // library is absent.
        if (!MnHttpUtils.hasHttpServerLibrary(holder.project)) return PsiElementVisitor.EMPTY_VISITOR

        return super.buildVisitor(holder, isOnTheFly)
    }

}
