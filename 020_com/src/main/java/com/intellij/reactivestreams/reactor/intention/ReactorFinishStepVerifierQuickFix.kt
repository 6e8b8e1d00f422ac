/*
 * Offers to end a Reactor test chain by appending a zero-argument terminal call. Both the
 * availability check and invoke resolve the caret's identifier to its call expression with a
 * search limit of 3. The fix is offered only when that call is last in its chain and returns the
 * required base type. It then builds the new call with the original as receiver and swaps it in
 * through the UAST generation plugin.
 */
package com.intellij.reactivestreams.reactor.intention

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.util.InheritanceUtil
import com.intellij.reactivestreams.intention.ReactiveStreamsOperatorsIntention
import com.intellij.reactivestreams.reactor.ReactorCoreBundle
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import kotlin.jvm.JvmStatic
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.getGenerationPlugin

/**
 * Quick-fix that finishes a StepVerifier chain by appending the given terminal call
 * (verify() or verifyComplete()).
 */
class ReactorFinishStepVerifierQuickFix private constructor(private val methodName: String, private val baseReturnClass: String) :
  ReactiveStreamsOperatorsIntention(), LocalQuickFix {

  /**
   * The bundle message takes methodName, so each factory-made instance shows its own call name.
   */
  override fun getFamilyName() = ReactorCoreBundle.message("intention.finish.step.verifier.quickfix.name", methodName)

  /**
   * Without Reactor on the project classpath, the intention is never offered.
   */
  public override fun isImplementationAvailable(project: Project) = ReactorLibraryUtil.hasReactorLibrary(project)

  override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean {
    val methodCall = element.toUElementOfType<UIdentifier>()
      ?.getUCallExpression(3) ?: return false
    // Requires no following call and a return type that resolves to baseReturnClass or a subtype
    // (non-strict check). A primitive or unresolved return type gives a null class, which fails
    // the inheritance test.
    return !(ReactiveStreamsUtils.getNextCallInChain(methodCall) != null ||
             !InheritanceUtil.isInheritor((methodCall.returnType as? PsiClassType)?.resolve(), false, baseReturnClass))
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {}

  override fun getText() = familyName

  /**
   * Editing happens here rather than in applyFix.
   */
  public override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    val methodCall = element.toUElementOfType<UIdentifier>()
      ?.getUCallExpression(3) ?: return
    // Wraps the current call as receiver of the new terminal call
    val newMethodCall = methodCall.getGenerationPlugin()?.getElementFactory(project)?.createCallExpression(
      methodCall,
      methodName,
      emptyList(),
      null,
      UastCallKind.METHOD_CALL) ?: return
    // If no generation plugin exists for the call's language, the call is left unchanged.
    UastCodeGenerationPlugin.byLanguage(methodCall.lang)
      ?.replace(methodCall, newMethodCall, UCallExpression::class.java)
  }

  companion object {
    /**
     * Pairs verify with any call returning StepVerifier or a subtype.
     */
    @JvmStatic
    fun newAddVerifyQuickFix() = ReactorFinishStepVerifierQuickFix("verify",
                                                                   "reactor.test.StepVerifier")

    /**
     * Pairs verifyComplete only with calls whose type is StepVerifier.LastStep or a subtype.
     */
    @JvmStatic
    fun newAddVerifyCompleteQuickFix() = ReactorFinishStepVerifierQuickFix("verifyComplete",
                                                                           "reactor.test.StepVerifier.LastStep")
  }
}
