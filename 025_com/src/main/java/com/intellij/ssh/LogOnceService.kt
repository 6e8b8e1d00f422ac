/*
 * Logs an error only the first time its filtered stack trace head is seen. Seen heads are kept in
 * a concurrent set backed by soft values, so under memory pressure entries can be dropped and the
 * same error logged again.
 */
package com.intellij.ssh

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.ContainerUtil
import java.util.Collections

@Service
internal class LogOnceService {
  private val stacktraceHeads: MutableSet<List<StackTraceElement>> =
    Collections.newSetFromMap(ContainerUtil.createConcurrentSoftValueMap<List<StackTraceElement>, Boolean>())

  fun error(logger: Logger, throwable: Throwable) {
    // The head is the first 10 frames left after dropping listed platform packages and JDK
    // modules, so throwables with different messages but equal remaining frames count as
    // duplicates; if every frame is dropped, the empty list becomes one shared key.
    val stackTraceHead = throwable.stackTrace.asSequence().filter {
      !it.className.startsWith("com.intellij.application") &&
      !it.className.startsWith("com.intellij.ide") &&
      !it.className.startsWith("com.intellij.openapi") &&
      !it.className.startsWith("com.intellij.ssh") &&
      !it.className.startsWith("com.intellij.ui") &&
      !it.className.startsWith("com.intellij.util.ui") &&
      !it.moduleName.orEmpty().startsWith("java.")
    }.take(10).toList()

    if (stacktraceHeads.add(stackTraceHead)) {
      logger.error(throwable)
    }
  }

  companion object {
    @JvmStatic
    val instance: LogOnceService
      get() = service()
  }
}
