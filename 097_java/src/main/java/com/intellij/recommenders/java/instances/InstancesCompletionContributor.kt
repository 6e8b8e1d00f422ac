/*
 * Decorates instance-method completion items with model recommendations for the receiver type. The
 * completion context supplies the receiver and expected types, and InstancesRecommender turns them
 * into ranked recommendations. Each item produced by the remaining contributors is swapped for a
 * decorated copy when its member has a recommendation.
 */
package com.intellij.recommenders.java.instances

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.PsiMember
import com.intellij.recommenders.java.util.CompletionContextFactory
import com.intellij.recommenders.java.util.CompletionOnMethodCallChain
import com.intellij.recommenders.java.util.CompletionOnVariableMemberAccess
import com.intellij.recommenders.java.util.copyAndDecorate
import com.intellij.recommenders.java.util.isInstanceMethodProposal
import com.intellij.recommenders.java.util.toName

class InstancesCompletionContributor: CompletionContributor() {
  private val log = Logger.getInstance(InstancesCompletionContributor::class.java)
  private val recommender = InstancesRecommender.getInstance()

  override fun fillCompletionVariants(completionParameters: CompletionParameters,
                                      completionResultSet: CompletionResultSet) {
    // Any failure other than a control-flow exception is only logged, so completion goes on
    // without these recommendations.
    runCatching {
      doFillCompletionVariants(completionParameters, completionResultSet)
    }.onFailure {
      // Control-flow exceptions such as cancellation are rethrown here instead of being logged as
      // errors.
      if (it !is ControlFlowException) {
        log.error("An error occurred in Recommenders' java-instances completion. Please report this issue.", it)
      } else {
        throw it
      }
    }
  }

  private fun doFillCompletionVariants(completionParameters: CompletionParameters,
                                       completionResultSet: CompletionResultSet) {
    val context = CompletionContextFactory.of(completionParameters)

    // Only method-call chains and variable member access have a receiver; any other context
    // returns before anything is added.
    val receiverType = when (context) {
      is CompletionOnMethodCallChain -> context.receiverType
      is CompletionOnVariableMemberAccess -> context.receiverType
      else -> null
    } ?: return

    // Keyed by proposed member name; if two recommendations share a name, toMap keeps the later
    // one.
    val recommendationsIndex = recommender.recommendations(receiverType, context.expectedTypes)
            .map { it.proposal to it }.toMap()

    // With nothing to recommend, the remaining contributors are left unwrapped.
    if (recommendationsIndex.isEmpty())
      return

    // Every item from later contributors is passed on: it is decorated if it is an instance method
    // whose name is in the index, and otherwise left unchanged.
    completionResultSet.runRemainingContributors(completionParameters) { origin ->
      val member = origin.takeIf { it.isInstanceMethodProposal() }
              ?.let { it.lookupElement.psiElement as PsiMember }
      val result = member.toName()
              ?.let { recommendationsIndex[it] }
              ?.let { origin.copyAndDecorate(it) }

      completionResultSet.passResult(result ?: origin)
    }
  }

}
