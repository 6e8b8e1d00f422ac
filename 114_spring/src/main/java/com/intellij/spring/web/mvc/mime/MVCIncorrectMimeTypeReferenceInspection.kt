/*
 * Reports invalid MIME type strings in the consumes and produces parameters of RequestMapping, or
 * of annotations meta-annotated with it. The inherited inspection performs the check. This
 * subclass only switches it off for projects without Spring MVC and narrows the matched
 * expressions through getPattern.
 */
package com.intellij.spring.web.mvc.mime

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInsight.MetaAnnotationUtil
import com.intellij.microservices.mime.IncorrectMimeTypeReferenceInspection
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.capture
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiElementVisitor
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UExpression

class MVCIncorrectMimeTypeReferenceInspection : IncorrectMimeTypeReferenceInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
     // The empty visitor visits nothing, so no problem is ever reported when Spring MVC is not
     // enabled.
     if (!SpringMvcLibraryUtil.isSpringMVCEnabled(holder.project)) return PsiElementVisitor.EMPTY_VISITOR
    return super.buildVisitor(holder, isOnTheFly)
  }

  override fun getPattern(): ElementPattern<out UExpression> =
    uExpression()
      .annotationParams(
        capture(UAnnotation::class.java)
          .filter {
            // An annotation that cannot be resolved is not matched, since the meta-annotation
            // check needs its class.
            it.qualifiedName == "org.springframework.web.bind.annotation.RequestMapping" || it.resolve()?.let { annotationClass -> MetaAnnotationUtil.isMetaAnnotated(annotationClass, listOf("org.springframework.web.bind.annotation.RequestMapping")) } ?: false
          },
        string().oneOf("consumes", "produces")
      )
}
