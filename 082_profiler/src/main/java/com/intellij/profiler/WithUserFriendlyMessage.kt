package com.intellij.profiler

/**
 * This interface should be implemented by exceptions,
 * which can be displayed to a user without traceback stack.
 *
 * Typically such exceptions are related to some flawed input and don't occur all the time during the normal execution.
 */
interface WithUserFriendlyMessage {
  /**
   * Shown to the user in place of a stack trace.
   */
  val userFriendlyMessage: String
}
