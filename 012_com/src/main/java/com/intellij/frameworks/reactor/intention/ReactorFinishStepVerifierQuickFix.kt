/*
 * Adds a terminal call, named by methodName, to the end of a call chain whose last call returns a
 * class inheriting baseReturnClass. The two factories fix the pairs ("verify" for StepVerifier and
 * "verifyComplete" for StepVerifier.LastStep). isAvailableInternal and invoke both climb from an
 * identifier to its enclosing call. invoke then swaps that call for a new call on it, so
 * `x.expectNext(1)` becomes `x.expectNext(1).verify()`.
 */
package com.intellij.frameworks.reactor.intention

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.util.getNextCallInChain
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.util.InheritanceUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.generate.getGenerationPlugin
import org.jetbrains.uast.generate.replace

/**
 * The constructor is private, so the companion factories are the only way to build an instance.
 */
class ReactorFinishStepVerifierQuickFix private constructor(
        private val methodName: String,
        private val baseReturnClass: String) : ReactorOperatorsIntention(), LocalQuickFix {
    companion object {
        @JvmStatic
        fun newAddVerifyQuickFix(): ReactorFinishStepVerifierQuickFix =
            ReactorFinishStepVerifierQuickFix("verify", "reactor.test.StepVerifier")

        @JvmStatic
        fun newAddVerifyCompleteQuickFix(): ReactorFinishStepVerifierQuickFix =
            ReactorFinishStepVerifierQuickFix("verifyComplete", "reactor.test.StepVerifier.LastStep")
    }

    /**
     * The bundle text takes methodName through format, so the title names the call the fix will
     * add.
     */
    override fun getFamilyName(): String =
        ReactorCoreBundle.message("intention.finish.step.verifier.quickfix.name").format(methodName)

    override fun getText(): String = familyName

    override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean {
        val identifier = element.toUElementOfType<UIdentifier>() ?: return false
        val methodCall = identifier.getUCallExpression(MAX_CALL_SEARCH_LIMIT) ?: return false

        // A following call means the chain does not end here, so appending would land in the
        // middle of it.
        if (getNextCallInChain(methodCall) != null) return false

        // A null, primitive or unresolvable return type makes the fix unavailable.
        val pc = methodCall.returnType?.let { it as? PsiClassType }?.resolve() ?: return false

        // With strict set to false, baseReturnClass itself also matches, not only its subclasses.
        return InheritanceUtil.isInheritor(pc, false, baseReturnClass)
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {}

    override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
        val identifier = element.toUElementOfType<UIdentifier>() ?: return
        val methodCall = identifier.getUCallExpression(MAX_CALL_SEARCH_LIMIT) ?: return
        // Without a UAST generation plugin for the file's language, invoke leaves the code
        // unchanged.
        val plugin = methodCall.getGenerationPlugin() ?: return

        plugin.getElementFactory(project)?.let { factory ->
            factory.createCallExpression(methodCall, methodName, emptyList(), null, UastCallKind.METHOD_CALL)?.let {
                methodCall.replace(it)
            }
        }
    }
}
