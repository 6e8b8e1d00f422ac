/*
 * Adds statics-model ranking to Java completion by intercepting the results that later
 * contributors produce. Results that are static methods or fields with a name are held back, while
 * all others pass straight through. The held results are grouped by name, and models for up to 10
 * of their containing classes are queried with the expected types. Results that match a
 * recommendation are decorated before everything held is passed on. Failures are logged instead of
 * breaking completion, but control-flow exceptions still propagate.
 */
package com.intellij.recommenders.java.statics

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.PsiClass
import com.intellij.recommenders.java.util.CompletionContextFactory
import com.intellij.recommenders.java.util.copyAndDecorate
import com.intellij.recommenders.java.util.isStaticMethodOrField
import com.intellij.recommenders.java.util.toName
import com.jetbrains.recommenders.java.commons.names.IName
import java.util.IdentityHashMap

class StaticsCompletionContributor: CompletionContributor() {

    private val log = Logger.getInstance(StaticsCompletionContributor::class.java)

    override fun fillCompletionVariants(completionParameters: CompletionParameters, completionResultSet: CompletionResultSet) {
        // Results already passed before a failure stay in the result set; only the remaining ones
        // are lost.
        runCatching {
            doFillCompletionVariants(completionParameters, completionResultSet)
        }.onFailure { throwable ->
            when (throwable) {
                // control-flow exceptions are not reported
                is ControlFlowException -> throw throwable
                else -> log.error("An error occurred in Recommenders' java-statics completion. Please report this issue.", throwable)
            }
        }
    }
    
    private fun doFillCompletionVariants(completionParameters: CompletionParameters, completionResultSet: CompletionResultSet) {
        val context = CompletionContextFactory of completionParameters
        // Identity keys keep each result object separately even if two results compare equal.
        val completions = IdentityHashMap<CompletionResult, IName>()
        // Runs the remaining contributors first so this method sees, and decides the fate of,
        // every result they produce.
        completionResultSet.runRemainingContributors(completionParameters) { completionResult ->
            val lookupElement = completionResult.lookupElement
            val psiElement = lookupElement.psiElement
            if (!completionResult.isStaticMethodOrField()) {
                completionResultSet.passResult(completionResult)
            } else {
                // Static members whose element has no name cannot be matched to a recommendation,
                // so they are passed on unchanged.
                psiElement.toName()?.let { completions[completionResult] = it } ?: completionResultSet.passResult(completionResult)
            }
        }

        // Reversed to look up results by proposal name; if two results share a name, only one
        // is kept for ranking and the others are passed on undecorated.
        var recommendations = mutableMapOf<IName, CompletionResult>()
        // putIfAbsent returns the already stored result for a duplicate name, so the newcomer is
        // the one passed on at once.
        completions.forEach { (completionResult, name) ->
            recommendations.putIfAbsent(name, completionResult)?.let { completionResultSet.passResult(completionResult) }
        }

        val psiClasses = completions.keys
            .map { it.lookupElement.psiElement!!.parent as PsiClass }
            .distinct().take(10) // only requests statics model recommendations for a maximum of 10 classes

        // Recommendations whose proposal matches none of the held names are dropped.
        psiClasses.flatMap { psiClass ->
            StaticsRecommender.getInstance().recommendations(psiClass, context.expectedTypes)
        }.filter { recommendation ->
            recommendations.containsKey(recommendation.proposal)
        }.forEach { recommendation ->
            val orgCompletionResult = recommendations[recommendation.proposal]!!
            // The map's current entry is the one decorated, so a second recommendation for the
            // same name decorates the already decorated result.
            recommendations[recommendation.proposal] = orgCompletionResult copyAndDecorate recommendation
        }

        // Every held result is emitted here, whether or not a recommendation decorated it.
        recommendations.values.forEach(completionResultSet::passResult)
    }

}
