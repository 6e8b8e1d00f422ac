/*
 * Reports runs of consecutive filter or map calls on a Reactor publisher. The visitor starts only
 * at the first call of a run, then walks forward through calls of the same name and numbers them
 * from 1. A call whose number is above maxChainLength gets a weak warning. Calls at or below the
 * limit get an informational marker, but only in on-the-fly mode. Every call after the first
 * offers a quick fix that collapses it into the previous call. The limit can be edited through the
 * options panel.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.ui.SingleIntegerFieldOptionsPanel
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.intention.collapse.CollapseFiltersWithPreviousIntention
import com.intellij.frameworks.reactor.intention.collapse.CollapseMapsWithPreviousIntention
import com.intellij.frameworks.reactor.util.getNextCallInChain
import com.intellij.frameworks.reactor.util.getPrevCallInChain
import com.intellij.frameworks.reactor.util.isReactorPublisher
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.ultimate.PluginVerifier
import javax.swing.JComponent
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.toUElementOfType

class TooLongSameOperatorsChainInspection : ReactorUastInspectionBase() {

  init {
    PluginVerifier.verifyUltimatePlugin()
  }

  /**
   * The options panel binds to this field by its string name, so renaming it breaks the settings
   * field.
   */
  @JvmField var maxChainLength = DEFAULT_MAX_CHAIN_LENGTH

  companion object {
    private val methodsToCheck = setOf("filter", "map")
    private const val DEFAULT_MAX_CHAIN_LENGTH = 2
  }

  override fun createOptionsPanel(): JComponent? {
    return SingleIntegerFieldOptionsPanel(ReactorCoreBundle.message("inspections.too.long.map.chain.settings.field"), this,
                                          "maxChainLength", DEFAULT_MAX_CHAIN_LENGTH)
  }

  override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        val methodCall = element.toUElementOfType<UCallExpression>()?.takeIf {
          it.methodName in methodsToCheck
        } ?: return

        val currentMethodName = methodCall.methodName!!

        val prevCall = getPrevCallInChain(methodCall)
        // A call whose predecessor has the same name is inside a run that its head already
        // reports. So for filter().filter().filter(), only the first call walks the chain, and the
        // calls are numbered 1, 2 and 3 exactly once.
        if (prevCall?.methodName == currentMethodName) {
          return
        }

        // The publisher check is made only at the head of a run, and it covers every call that
        // follows in that run.
        if (!methodCall.receiverType.isReactorPublisher()) {
          return
        }

        getSameMethodsChain(methodCall).forEachIndexed { index, methodCallInChain ->
          registerProblem(methodCallInChain, currentMethodName, index + 1)
        }
      }

      private fun registerProblem(call: UCallExpression, methodName: String?, methodCallNumber: Int) {
        // With the default limit of 2 and a run of three map calls, batch mode reports only the
        // third call. On-the-fly mode reports all three, and the first two are INFORMATION.
        if (!isOnTheFly && methodCallNumber <= maxChainLength) {
          return  // optimization: don't report less interesting inchecks if it's batch mode
        }

        // The first call has no earlier call to merge into, so it gets no fix.
        val fixes = when {
          methodCallNumber == 1 -> LocalQuickFix.EMPTY_ARRAY
          methodName == "map" -> arrayOf<LocalQuickFix>(CollapseMapsWithPreviousIntention())
          methodName == "filter" -> arrayOf<LocalQuickFix>(CollapseFiltersWithPreviousIntention())
          else -> return
        }
        val manager = holder.manager
        // If a call has no method identifier in source, nothing is reported for that call.
        val psiElement = call.methodIdentifier?.sourcePsi ?: return
        // The template takes the method name through String.format, so it must keep a single
        // string placeholder.
        val descriptionTemplate = ReactorCoreBundle.message("inspections.too.long.map.chain.description")
        holder.registerProblem(
          manager.createProblemDescriptor(
            psiElement,
            String.format(descriptionTemplate, methodName),
            isOnTheFly,
            fixes,
            if (methodCallNumber > maxChainLength)
            ProblemHighlightType.WEAK_WARNING
            else
            ProblemHighlightType.INFORMATION
         )
       )
     }
   }
  }

  /**
   * The lazy sequence starts with methodCall itself. It stops at the first next call with a
   * different name, or when there is no next call.
   */
  private fun getSameMethodsChain(methodCall: UCallExpression): Sequence<UCallExpression> {
    return generateSequence(methodCall) {
        getNextCallInChain(it)?.takeIf { callInChain -> callInChain.methodName == methodCall.methodName }
    }
  }
}
