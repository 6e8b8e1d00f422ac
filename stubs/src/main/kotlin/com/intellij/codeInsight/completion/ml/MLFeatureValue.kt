// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.ml

/** A feature value for completion ranking: a category, a flag or a number. */
data class MLFeatureValue(val value: Any) {
  companion object {
    fun binary(value: Boolean) = MLFeatureValue(value)

    fun float(value: Double) = MLFeatureValue(value)

    fun <T : Enum<*>> categorical(value: T) = MLFeatureValue(value)
  }
}
