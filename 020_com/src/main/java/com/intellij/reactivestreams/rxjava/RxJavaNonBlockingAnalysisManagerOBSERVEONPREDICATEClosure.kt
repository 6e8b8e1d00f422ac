package com.intellij.reactivestreams.rxjava

/**
 * Whether the method name is `observeOn`, which moves the operators after it to its scheduler.
 */
internal object RxJavaNonBlockingAnalysisManagerOBSERVEONPREDICATEClosure : (String?) -> Boolean {
  override fun invoke(methodName: String?): Boolean = methodName == "observeOn"
}
