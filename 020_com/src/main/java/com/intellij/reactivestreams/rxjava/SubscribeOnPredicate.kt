package com.intellij.reactivestreams.rxjava

/**
 * Whether the method name is `subscribeOn`, which moves the whole chain to its scheduler.
 */
internal object SubscribeOnPredicate : (String?) -> Boolean {
  override fun invoke(methodName: String?): Boolean = methodName == "subscribeOn"
}
