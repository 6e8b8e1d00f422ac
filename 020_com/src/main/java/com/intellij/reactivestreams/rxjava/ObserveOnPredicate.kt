package com.intellij.reactivestreams.rxjava

/**
 * Whether the method name is `observeOn`, which moves the operators after it to its scheduler.
 */
internal object ObserveOnPredicate : (String?) -> Boolean {
  override fun invoke(methodName: String?): Boolean = methodName == "observeOn"
}
