/*
 * Reports runs of consecutive filter or map calls in a call chain so they can be collapsed. Only
 * the first call of a run starts a report. The run is then followed forward through same-named
 * calls, and each call is reported with its 1-based position. That position decides whether the
 * call is shown, how strongly, and which collapse fix it offers. The length limit is a user option
 * bound to the maxChainLength field.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.ui.SingleIntegerFieldOptionsPanel
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.reactivestreams.intentions.CollapseFiltersWithPreviousIntention
import com.intellij.reactivestreams.intentions.CollapseMapsWithPreviousIntention
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import com.intellij.ultimate.PluginVerifier
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.toUElement
import javax.swing.JComponent

class ReactiveStreamsTooLongSameOperatorsChainInspection : ReactiveStreamsUastInspectionBase() {

  companion object {

    private val methodsToCheck: Set<String> = setOf("filter", "map")

    private const val DEFAULT_MAX_CHAIN_LENGTH = 2
  }

  init {
    PluginVerifier.verifyUltimatePlugin()
  }

  /**
   * The options panel binds to this field by the name "maxChainLength", so renaming it breaks the
   * setting; it starts at 2.
   */
  @JvmField
  var maxChainLength = DEFAULT_MAX_CHAIN_LENGTH

  override fun createOptionsPanel(): JComponent? {
    return SingleIntegerFieldOptionsPanel(ReactiveStreamsBundle.message("inspections.too.long.map.chain.settings.field"),
                                          this, "maxChainLength", DEFAULT_MAX_CHAIN_LENGTH)
  }

  override fun doBuildVisitor(holder: ProblemsHolder, onTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {

      override fun visitElement(element: PsiElement) {
        val methodCall = element.toUElement(UCallExpression::class.java) ?: return
        if (!methodsToCheck.contains(methodCall.methodName)) return

        val currentMethodName = methodCall.methodName!!
        // Returning when the previous call has the same name means a run such as map().map().map()
        // is reported once, from its first call, not again from the second and third.
        ReactiveStreamsUtils.getPrevCallInChain(methodCall)
            ?.let { prevMethodCall ->
              if (prevMethodCall.methodName == currentMethodName) return
            }

        if (!ReactiveStreamsInspectionsManager.getInstance(holder.project).shouldBeCollapsed(methodCall)) return

        // Positions are 1-based, so in map().map().map() the calls get 1, 2 and 3.
        getSameMethodsChain(methodCall).forEachIndexed { index, it ->
          registerProblem(it, currentMethodName, index + 1)
        }
      }

      private fun registerProblem(callExpression: UCallExpression, methodName: String, methodCallNumber: Int) {
        // Example with limit 2 and a run of four calls: on the fly, all four are reported,
        // positions 1 and 2 as INFORMATION and 3 and 4 as WEAK_WARNING; in batch mode only
        // positions 3 and 4 are reported.
        if (!onTheFly && methodCallNumber <= maxChainLength) return //batch mode reports only chains over the limit

        // The first call of a run has nothing before it to merge with, so it gets no fix; later
        // calls get the fix that collapses them into the previous call.
        val quickFixes = when {
          methodCallNumber == 1 -> LocalQuickFix.EMPTY_ARRAY //none
          methodName == "map" -> arrayOf<LocalQuickFix>(CollapseMapsWithPreviousIntention())
          methodName == "filter" -> arrayOf<LocalQuickFix>(CollapseFiltersWithPreviousIntention())
          else -> return
        }

        // The problem is anchored on the method name identifier; a call whose identifier has no
        // source PSI is not reported.
        holder.registerProblem(holder.manager.createProblemDescriptor(
            callExpression.methodIdentifier?.sourcePsi ?: return,
            ReactiveStreamsBundle.message("inspections.too.long.map.chain.description", methodName),
            onTheFly,
            quickFixes,
            if (methodCallNumber > maxChainLength) ProblemHighlightType.WEAK_WARNING else ProblemHighlightType.INFORMATION
        ))
      }
    }
  }

  /**
   * Starts at methodCall itself and ends at the first following call with a different name or at
   * the end of the chain, so every element shares methodCall's name.
   */
  private fun getSameMethodsChain(methodCall: UCallExpression): Sequence<UCallExpression> =
      generateSequence(methodCall) { it: UCallExpression ->
        ReactiveStreamsUtils.getNextCallInChain(it)?.takeIf { nextMethod -> nextMethod.methodName == methodCall.methodName }
      }
}
