/*
 * Checks mime type values in annotations matched by the REST reference contributor's pattern,
 * reusing the shared mime type inspection, but only in projects that have the REST library.
 */
package com.intellij.ws.rest.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.microservices.mime.IncorrectMimeTypeReferenceInspection
import com.intellij.patterns.ElementPattern
import com.intellij.psi.PsiElementVisitor
import com.intellij.ws.rest.references.RSReferenceContributor
import com.intellij.ws.rest.utils.RSUtils
import org.jetbrains.uast.UExpression

internal class RSIncorrectMimeTypeReferenceInspection : IncorrectMimeTypeReferenceInspection() {
  override fun getPattern(): ElementPattern<out UExpression> = RSReferenceContributor.getMimeTypeAnnotationValuePattern()

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    // Returning the empty visitor skips every check in projects without the REST library.
    if (!RSUtils.hasRestLibrary(holder.project)) {
      return PsiElementVisitor.EMPTY_VISITOR
    }
    return super.buildVisitor(holder, isOnTheFly)
  }
}
