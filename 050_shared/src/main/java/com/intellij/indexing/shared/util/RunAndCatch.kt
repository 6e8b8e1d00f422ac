package com.intellij.indexing.shared.util

import com.intellij.indexing.shared.generate.ConsoleLog

/**
 * Runs a step of a command; a failure, or a null result, is reported with the step's name and ends the command.
 */
fun <T : Any> runAndCatchNotNull(name: String, action: () -> T?): T {
  try {
    return action() ?: throw IllegalStateException("no result")
  }
  catch (t: Throwable) {
    ConsoleLog.error("Failed to $name. ${t.message}")
    throw t
  }
}
