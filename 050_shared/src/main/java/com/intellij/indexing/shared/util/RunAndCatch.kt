package com.intellij.indexing.shared.util

import com.intellij.indexing.shared.generate.ConsoleLog

/**
 * Runs a step of a command; a failure is reported with the step's name and caught, and the step then gives null.
 */
fun <T : Any> runAndCatchNotNull(name: String, action: () -> T?): T? {
  return try {
    action()
  }
  catch (e: Exception) {
    ConsoleLog.error("Failed to $name. ${e.message}")
    null
  }
}
