/*
 * An AttachResult that carries a message; data class equality compares only that message.
 */
package com.intellij.profiler.ultimate

internal data class AttachFailed(val message: String) : AttachResult()
