/*
 * Reports null returns from lambdas, anonymous objects and callable references passed directly as
 * arguments to methods of known publishers. A callable reference is flagged as a whole when its
 * target is nullable by annotation or syntax. Other functional forms are wrapped in a
 * UFunctionalObject, and their block bodies are walked by ReturnVisitor, which marks the offending
 * returns.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.reactivestreams.uast.ex.asContext
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import com.intellij.ultimate.PluginVerifier
import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UCallableReferenceExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UObjectLiteralExpression
import org.jetbrains.uast.toUElementOfExpectedTypes

class ReactiveStreamsNullableInLambdaInTransformInspection : ReactiveStreamsUastInspectionBase() {

  init {
    PluginVerifier.verifyUltimatePlugin()
  }

  override fun doBuildVisitor(holder: ProblemsHolder, onTheFly: Boolean): PsiElementVisitor = object : PsiElementVisitor() {
    override fun visitElement(element: PsiElement) {
      // Keeps the element only when it is the exact source PSI of the UAST node, so the same
      // lambda is not handled again from the other PSI elements it converts from.
      val uElement = element.toUElementOfExpectedTypes(ULambdaExpression::class.java, UObjectLiteralExpression::class.java,
                                                       UCallableReferenceExpression::class.java)?.takeIf { it.sourcePsi == element }
                     ?: return

      // this lambda is passed to any of Publishers/Observables/Streams
      val methodCall = uElement.uastParent as? UCallExpression ?: return
      // The functional object must be the immediate argument of the call; a lambda nested deeper
      // is not inspected.
      if (!ReactiveStreamsUtils.isMethodDefinedInKnownPublisher(methodCall.resolve())) return

      // method reference
      if (uElement is UCallableReferenceExpression && uElement.isNullableByExpression(holder.project)) {
        uElement.addProblemToHolder(holder, onTheFly)
        // Returning here keeps the reference from also being walked as a functional object and
        // reported twice.
        return
      }

      // The call's context is passed as a supplier, so it is only built when from() needs it.
      val functionalObject = UFunctionalObject.from(uElement) { methodCall.asContext() } ?: return
      markAllNullableReturns(functionalObject, holder, onTheFly)
    }
  }

  /**
   * Only block bodies are visited; a body that is not a UBlockExpression is silently skipped.
   */
  private fun markAllNullableReturns(functionalObject: UFunctionalObject<*>, holder: ProblemsHolder, isOnTheFly: Boolean) {
    (functionalObject.body as? UBlockExpression)?.accept(ReturnVisitor(holder, isOnTheFly, functionalObject.functionElement))
  }
}
