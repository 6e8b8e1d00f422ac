/*
 * Computes per-element ML completion features, marking static fields or methods and copying the
 * probability from any RECOMMENDATION attached to the element. A feature is left out rather than
 * set to false or zero when it does not apply.
 */
package com.intellij.recommenders.java.misc

import com.intellij.codeInsight.completion.CompletionLocation
import com.intellij.codeInsight.completion.ml.ContextFeatures
import com.intellij.codeInsight.completion.ml.ElementFeatureProvider
import com.intellij.codeInsight.completion.ml.MLFeatureValue
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.recommenders.java.util.RECOMMENDATION

class StaticsLookupElementFeaturesProvider : ElementFeatureProvider {
    override fun getName() = "rec"

    override fun calculateFeatures(
        element: LookupElement,
        location: CompletionLocation,
        contextFeatures: ContextFeatures
    ): MutableMap<String, MLFeatureValue> {
        // linkedMapOf keeps insertion order and gives the mutable map the interface returns.
        val features = linkedMapOf<String, MLFeatureValue>()
        if (element.isStaticFieldOrMethod()) {
            features["is-static-field-or-method"] = MLFeatureValue.binary(true)
        }
        // Elements with no RECOMMENDATION get no probability key at all.
        element.getUserData(RECOMMENDATION)?.also {
            features["probability"] = MLFeatureValue.float(it.probability.value)
        }
        return features
    }
}
