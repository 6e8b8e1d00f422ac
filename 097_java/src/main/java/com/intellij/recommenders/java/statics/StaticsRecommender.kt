/*
 * Ranks static-member completion proposals for a receiver type. A model is acquired for that type,
 * queried and released, then its recommendations are cut by a minimum probability, ordered by
 * descending probability, narrowed by the expected-type filter and capped at a maximum count. Both
 * thresholds come from Preferences.
 */
package com.intellij.recommenders.java.statics

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.openapi.components.ServiceManager
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiType
import com.intellij.recommenders.java.misc.Preferences
import com.intellij.recommenders.java.models.ModelsIndex
import com.intellij.recommenders.java.models.ModelsRepository
import com.intellij.recommenders.java.util.CompletionContextFactory
import com.intellij.recommenders.java.util.CompletionOnStaticMemberAccess
import com.intellij.recommenders.java.util.toPsiType
import com.intellij.serviceContainer.NonInjectable
import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.statics.model.IStaticsModel

/**
 * The primary constructor is NonInjectable, so the service container builds instances through the
 * no-argument constructor below.
 */
class StaticsRecommender @NonInjectable constructor(
        private val modelProvider : StaticsModelProvider,
        private val preferences   : Preferences
) {
    constructor() : this(
            StaticsModelProvider(ModelsRepository.getInstance(), ModelsIndex.getInstance()),
            Preferences.getPreferences()
    )

    fun evaluate(parameters : CompletionParameters): List<Recommendation<IMemberName>> {
        // Only static member access contexts get proposals; any other context returns an empty
        // list.
        return when(val context = CompletionContextFactory.of(parameters)) {
            is CompletionOnStaticMemberAccess -> evaluate(context)
            else -> return emptyList()
        }
    }

    fun evaluate(context : CompletionOnStaticMemberAccess): List<Recommendation<IMemberName>> {
        return queryAndReleaseModel(
            modelProvider.acquireModel(context.receiverType)
        ).filter {
            // With a minimum of 0.1, a proposal at 0.05 is dropped here, before sorting and
            // truncation.
            it.probability.value >= preferences.minProposalProbability
        }.sortedByDescending {
            it.probability
        }.filter(
            computeExpectedTypeFilter(context.expectedTypes)
        ).take(
            preferences.maxNumberOfProposals
        )
    }

    private fun queryAndReleaseModel(model : IStaticsModel?) : List<Recommendation<IMemberName>> {
        // A null model yields no recommendations, yet releaseModel is still called, with null, so
        // every acquireModel is paired with a release. The model is queried before it is released.
        val recommendations = model?.recommend() ?: emptyList()
        modelProvider.releaseModel(model)
        return recommendations
    }

    /**
     * Same pipeline as the context-based evaluate, but filtering by expected type before sorting.
     * Both filters keep the relative order, so the result is the same.
     */
    fun recommendations(type : PsiClass, expectedTypes : List<PsiType>) : List<Recommendation<IMemberName>> {
        return queryAndReleaseModel(
            modelProvider.acquireModel(type.toPsiType())
        ).filter {
            it.probability.value >= preferences.minProposalProbability
        }.filter(
            computeExpectedTypeFilter(expectedTypes)
        ).sortedByDescending {
            it.probability
        }.take(
            preferences.maxNumberOfProposals
        )
    }

    companion object {
        fun getInstance(): StaticsRecommender = ServiceManager.getService(StaticsRecommender::class.java)
    }
}

// With expected types present, void methods are excluded from the proposals.
fun computeExpectedTypeFilter(expectedTypes : List<PsiType>): (Recommendation<IMemberName>) -> Boolean =
        when (expectedTypes.isEmpty()) {
            // With no expected types, every proposal passes, void methods included.
            true  -> { _: Recommendation<IMemberName> -> true }
            // Only void methods are rejected; fields and non-method members always pass.
            false -> { rec: Recommendation<IMemberName> -> when (val proposal = rec.proposal)  {
                is IMethodName -> !proposal.isVoid
                else           -> true
            } }
        }
