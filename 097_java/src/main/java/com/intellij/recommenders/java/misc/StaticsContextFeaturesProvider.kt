/*
 * Computes context-level features for ML completion ranking: the completion kind and two
 * expected-type flags. For completion on static member access it also evaluates STATICS and stores
 * a proposal-to-probability map on the environment under CONTEXT_RECOMMENDATIONS, for code that
 * runs later in the same completion.
 */
package com.intellij.recommenders.java.misc

import com.intellij.codeInsight.completion.ml.CompletionEnvironment
import com.intellij.codeInsight.completion.ml.ContextFeatureProvider
import com.intellij.codeInsight.completion.ml.MLFeatureValue
import com.intellij.recommenders.java.util.CompletionContextFactory
import com.intellij.recommenders.java.util.CompletionOnStaticMemberAccess

class StaticsContextFeaturesProvider : ContextFeatureProvider {
    override fun getName() = "rec"

    override fun calculateFeatures(environment: CompletionEnvironment): Map<String, MLFeatureValue> {
        val parameters = environment.parameters
        val context = CompletionContextFactory.of(parameters)
        if (context is CompletionOnStaticMemberAccess) {
            // If a proposal occurs twice, toMap keeps the probability of the last occurrence.
            val recommendations = STATICS.evaluate(context).map { it.proposal to it.probability.value }.toMap()
            environment.putUserData(CONTEXT_RECOMMENDATIONS, recommendations)
        }
        // These three features are returned for every context kind, not only static member access.
        return mapOf(
            "completion-kind" to MLFeatureValue.categorical(context.toKind()),
            "has-expected-types" to MLFeatureValue.binary(context.hasExpectedTypes()),
            "is-expected-type-primitive" to MLFeatureValue.binary(context.isExpectedTypePrimitive())
        )
    }
}
