// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.debug(lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage())
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

/**
 * In this stub, cancellation exceptions are logged and swallowed too, unlike the platform, which
 * rethrows control-flow exceptions.
 */
inline fun <T> Logger.runAndLogException(runnable: () -> T): T? =
  try {
    runnable()
  }
  catch (e: Exception) {
    error(e)
    null
  }
