/*
 * Adds a trace overload that builds the message only when trace logging is enabled.
 */
package com.jetbrains.rdcommon

import com.intellij.openapi.diagnostic.Logger

private inline fun <reified T : Any> getLogger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.trace(printer: () -> String) {
    if (isTraceEnabled)
        trace(printer())
}
